INSERT INTO topic VALUES
('t1', 'Drawing', 't/1.jpg', 't/1i.png', 2, 1, 1),
('t2', 'Music', 't/2.jpg', 't/2i.png', 1, 1, 1),
('t3', 'Science', 't/3.jpg', NULL, 3, 0, 1),
('t4', 'Retired', 't/4.jpg', 't/4i.png', 0, 1, 0);
INSERT INTO media_video VALUES
('v1', 'Colours', 'v/1.jpg', 'v/1.mp4'),
('v2', 'Rhythm', 'v/2.jpg', 'v/2.mp4'),
('v3', 'Planets', 'v/3.jpg', 'v/3.mp4');
INSERT INTO upload_video VALUES
('sv_1', 'u1', 'kids', 'My song', 'u/1.jpg', 'u/1.mp4', 1, '2026-01-05 10:00:00'),
('sv_2', 'u1', 'kids', 'Waiting', 'u/2.jpg', 'u/2.mp4', 2, '2026-01-04 10:00:00'),
('sv_3', 'u1', 'kids', 'Checking', 'u/3.jpg', 'u/3.mp4', 3, '2026-01-03 10:00:00'),
('sv_4', 'u1', 'kids', 'Refused', 'u/4.jpg', 'u/4.mp4', 4, '2026-01-02 10:00:00'),
('sv_5', 'u1', 'kids', 'Deleted', 'u/5.jpg', 'u/5.mp4', 9, '2026-01-06 10:00:00'),
('sv_6', 'u1', 'other', 'Elsewhere', 'u/6.jpg', 'u/6.mp4', 1, '2026-01-07 10:00:00');
