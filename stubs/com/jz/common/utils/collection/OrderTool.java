// Replacement for the maker's shared collection library, which can't be had here.
package com.jz.common.utils.collection;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

public class OrderTool {

    /** The items in the order of keys; a key with no item is skipped. */
    public static <T> List<T> keepOrder(Collection<String> keys, List<T> items, Function<T, String> key) {
        Map<String, T> byKey = items.stream().collect(Collectors.toMap(key, it -> it, (a, b) -> a));
        return keys.stream().map(byKey::get).filter(Objects::nonNull).collect(Collectors.toList());
    }
}
