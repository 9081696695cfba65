CREATE TABLE topic (
    cid VARCHAR(64) NOT NULL PRIMARY KEY,
    name VARCHAR(255),
    pic VARCHAR(255),
    icon VARCHAR(255),
    seq INT NOT NULL DEFAULT 0,
    phome_show INT NOT NULL DEFAULT 0,
    status INT NOT NULL
);

CREATE TABLE media_video (
    wid VARCHAR(64) NOT NULL PRIMARY KEY,
    name VARCHAR(255),
    pic VARCHAR(255),
    url VARCHAR(255)
);

CREATE TABLE upload_video (
    wid VARCHAR(64) NOT NULL PRIMARY KEY,
    uid VARCHAR(64),
    app VARCHAR(64),
    name VARCHAR(255),
    pic VARCHAR(255),
    url VARCHAR(255),
    status INT NOT NULL,
    create_time DATETIME NOT NULL
);
