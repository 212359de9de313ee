// Stand-in for Minecraft's Holder: a registry entry (Reference) or a loose value (Direct).
package net.minecraft.core;

import java.util.HashSet;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    T value();

    Stream<TagKey<T>> tags();

    default boolean is(TagKey<T> tag) {
        return tags().anyMatch(tag::equals);
    }

    final class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private final T value;
        /**
         * Starts empty, so a holder whose tags were never bound reports none, where Minecraft's
         * Reference throws until tags are bound.
         */
        private Set<TagKey<T>> tags = new HashSet<>();

        Reference(ResourceKey<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        public ResourceKey<T> key() { return key; }

        @Override public T value() { return value; }

        @Override public Stream<TagKey<T>> tags() { return tags.stream(); }

        Set<TagKey<T>> tagSet() { return tags; }

        void bindTags(Set<TagKey<T>> tags) { this.tags = tags; }
    }

    record Direct<T>(T value) implements Holder<T> {
        @Override public Stream<TagKey<T>> tags() { return Stream.empty(); }
    }
}
