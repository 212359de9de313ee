// Stand-in for Minecraft's MutableComponent: keeps text or key, arguments, formats and siblings.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import javax.annotation.Nullable;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    @Nullable private final String text;
    @Nullable private final String key;
    private final Object[] args;
    private final Set<ChatFormatting> formats = EnumSet.noneOf(ChatFormatting.class);
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(@Nullable String text, @Nullable String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public MutableComponent withStyle(ChatFormatting... formatting) {
        formats.addAll(Arrays.asList(formatting));
        return this;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    /** The plain text: the literal, or the translation with its "%s" arguments filled in; siblings follow. */
    @Override public String getString() {
        StringBuilder sb = new StringBuilder();
        if (text != null) {
            sb.append(text);
        } else {
            String pattern = Language.getOrDefault(key);
            int next = 0;
            for (int i = 0; i < pattern.length(); i++) {
                char c = pattern.charAt(i);
                // Only plain %s is filled in; positional %1$s and %% stay as written, where
                // Minecraft's translations substitute them.
                if (c == '%' && i + 1 < pattern.length() && pattern.charAt(i + 1) == 's') {
                    Object arg = next < args.length ? args[next++] : "";
                    sb.append(arg instanceof FormattedText t ? t.getString() : String.valueOf(arg));
                    i++;
                } else {
                    sb.append(c);
                }
            }
        }
        siblings.forEach(s -> sb.append(s.getString()));
        return sb.toString();
    }

    @Override public String toString() { return getString(); }
}
