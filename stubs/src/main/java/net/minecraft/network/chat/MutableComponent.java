// Stand-in for Minecraft 1.20.1 net.minecraft.network.chat.MutableComponent (no registry serves the host).
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.function.UnaryOperator;
import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text, key; private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.f_131099_;
    MutableComponent(String text, String key, Object[] args) { this.text = text; this.key = key; this.args = args; }
    static MutableComponent of(Component c) { return c instanceof MutableComponent m ? new MutableComponent(m.text, m.key, m.args) : new MutableComponent(c.contentText(), null, new Object[0]); }
    public String key() { return key; }
    public Object[] args() { return args; }
    /**
     * A translatable component yields its key, or the key followed by its arguments in brackets,
     * so arguments 1 and 2 give "key[1, 2]"; Minecraft instead looks the key up in the loaded
     * language and fills in its placeholders.
     */
    @Override public String contentText() {
        if (key == null) return text;
        if (args.length == 0) return key;
        StringBuilder sb = new StringBuilder(key).append('[');
        for (int i = 0; i < args.length; i++) { if (i > 0) sb.append(", "); sb.append(args[i] instanceof Component c ? c.getString() : String.valueOf(args[i])); }
        return sb.append(']').toString();
    }
    @Override public Style m_7383_() { return style; }
    @Override public List<Component> m_7360_() { return siblings; }
    public MutableComponent m_6270_(Style s) { style = s == null ? Style.f_131099_ : s; return this; }
    public MutableComponent m_7220_(Component c) { siblings.add(Objects.requireNonNull(c)); return this; }
    public MutableComponent m_130946_(String s) { return m_7220_(Component.m_237113_(s)); }
    public MutableComponent m_130938_(UnaryOperator<Style> op) { return m_6270_(op.apply(style)); }
    public MutableComponent m_130948_(Style s) { return m_6270_(s.m_131146_(style)); }
    public MutableComponent m_130940_(ChatFormatting f) { return m_6270_(style.m_131140_(f)); }
    public MutableComponent m_130944_(ChatFormatting... fs) { return m_6270_(style.m_131152_(fs)); }
    @Override public boolean equals(Object o) { return o instanceof MutableComponent m && Objects.equals(text, m.text) && Objects.equals(key, m.key) && Arrays.equals(args, m.args) && style.equals(m.style) && siblings.equals(m.siblings); }
    @Override public int hashCode() { return Objects.hash(text, key, style, siblings); }
    @Override public String toString() { return getString(); }
}
