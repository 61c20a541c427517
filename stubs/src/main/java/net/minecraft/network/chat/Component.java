// Stand-in for Minecraft 1.20.1 net.minecraft.network.chat.Component (no registry serves the host).
package net.minecraft.network.chat;

import com.google.gson.*;
import com.mojang.brigadier.Message;
import java.util.ArrayList;
import java.util.List;

public interface Component extends Message {
    Style m_7383_();
    List<Component> m_7360_();
    String contentText();
    default MutableComponent m_6879_() { return MutableComponent.of(this); }
    default MutableComponent m_6881_() { MutableComponent c = m_6879_().m_6270_(m_7383_()); for (Component s : m_7360_()) c.m_7220_(s.m_6881_()); return c; }
    @Override default String getString() { StringBuilder sb = new StringBuilder(contentText()); for (Component s : m_7360_()) sb.append(s.getString()); return sb.toString(); }
    default String m_130668_(int max) { String s = getString(); return s.length() > max ? s.substring(0, max) : s; }
    static MutableComponent m_237113_(String text) { return new MutableComponent(text == null ? "" : text, null, new Object[0]); }
    static MutableComponent m_237115_(String key) { return new MutableComponent(null, key, new Object[0]); }
    static MutableComponent m_237110_(String key, Object... args) { return new MutableComponent(null, key, args); }
    static MutableComponent m_237119_() { return m_237113_(""); }
    static Component m_130674_(String text) { return m_237113_(text); }
    static Component m_237117_(String text) { return text == null ? m_237119_() : m_237113_(text); }

    class Serializer {
        public static String m_130703_(Component c) { return toJson(c).toString(); }
        public static JsonElement toJson(Component c) {
            JsonObject o = new JsonObject();
            if (c instanceof MutableComponent m && m.key() != null) {
                o.addProperty("translate", m.key());
                if (m.args().length > 0) { JsonArray a = new JsonArray(); for (Object x : m.args()) a.add(x instanceof Component xc ? toJson(xc) : new JsonPrimitive(String.valueOf(x))); o.add("with", a); }
            } else o.addProperty("text", c.contentText());
            Style s = c.m_7383_();
            if (s.m_131135_() != null) o.addProperty("color", s.m_131135_().m_131274_());
            if (s.m_131154_()) o.addProperty("bold", true);
            if (s.m_131161_()) o.addProperty("italic", true);
            if (s.m_131171_()) o.addProperty("underlined", true);
            if (!c.m_7360_().isEmpty()) { JsonArray a = new JsonArray(); for (Component x : c.m_7360_()) a.add(toJson(x)); o.add("extra", a); }
            return o;
        }
        public static MutableComponent m_130701_(String json) { return json == null ? null : fromJson(JsonParser.parseString(json)); }
        /**
         * Reads only text and translate objects and the same four style keys; score, selector,
         * keybind and nbt components, which Minecraft accepts, throw here, and other style keys
         * are ignored.
         */
        public static MutableComponent fromJson(JsonElement e) {
            if (e == null || e.isJsonNull()) return null;
            if (e.isJsonPrimitive()) return m_237113_(e.getAsString());
            if (e.isJsonArray()) { MutableComponent c = null; for (JsonElement x : e.getAsJsonArray()) { MutableComponent p = fromJson(x); if (c == null) c = p; else c.m_7220_(p); } if (c == null) throw new JsonParseException("Unexpected empty array of components"); return c; }
            JsonObject o = e.getAsJsonObject(); MutableComponent c;
            if (o.has("text")) c = m_237113_(o.get("text").getAsString());
            else if (o.has("translate")) {
                List<Object> args = new ArrayList<>();
                if (o.has("with")) for (JsonElement x : o.getAsJsonArray("with")) { MutableComponent a = fromJson(x); args.add(x.isJsonPrimitive() ? x.getAsString() : a); }
                c = m_237110_(o.get("translate").getAsString(), args.toArray());
            } else throw new JsonParseException("Don't know how to turn " + e + " into a Component");
            Style s = Style.f_131099_;
            if (o.has("color")) s = s.m_131148_(TextColor.m_131268_(o.get("color").getAsString()));
            if (o.has("bold")) s = s.m_131136_(o.get("bold").getAsBoolean());
            if (o.has("italic")) s = s.m_131155_(o.get("italic").getAsBoolean());
            if (o.has("underlined")) s = s.m_131162_(o.get("underlined").getAsBoolean());
            c.m_6270_(s);
            if (o.has("extra")) for (JsonElement x : o.getAsJsonArray("extra")) c.m_7220_(fromJson(x));
            return c;
        }
    }
}
