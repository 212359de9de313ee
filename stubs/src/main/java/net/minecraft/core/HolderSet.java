// Stand-in for Minecraft's HolderSet: an ordered set of holders, or a tag's contents.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;

public interface HolderSet<T> extends Iterable<Holder<T>> {
    List<Holder<T>> contents();

    default Stream<Holder<T>> stream() { return contents().stream(); }

    @Override default Iterator<Holder<T>> iterator() { return contents().iterator(); }

    @SafeVarargs
    static <T> HolderSet<T> direct(Holder<T>... holders) {
        List<Holder<T>> list = List.of(holders);
        return () -> list;
    }

    /**
     * Holds no tag key, unlike Minecraft's Named, which knows the tag it was bound for.
     */
    final class Named<T> implements HolderSet<T> {
        private final List<Holder<T>> contents;

        public Named(List<Holder<T>> contents) {
            this.contents = contents;
        }

        @Override public List<Holder<T>> contents() { return contents; }
    }
}
