// Stand-in for Mojang brigadier com.mojang.brigadier.StringReader (no registry serves the host).
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringReader {
    private final String string; private int cursor;
    public StringReader(String string) { this.string = string; }
    public StringReader(StringReader other) { this.string = other.string; this.cursor = other.cursor; }
    public String getString() { return string; }
    public int getCursor() { return cursor; }
    public void setCursor(int c) { cursor = c; }
    public int getRemainingLength() { return string.length() - cursor; }
    public int getTotalLength() { return string.length(); }
    public String getRead() { return string.substring(0, cursor); }
    public String getRemaining() { return string.substring(cursor); }
    public boolean canRead(int n) { return cursor + n <= string.length(); }
    public boolean canRead() { return canRead(1); }
    public char peek() { return string.charAt(cursor); }
    public char peek(int off) { return string.charAt(cursor + off); }
    public char read() { return string.charAt(cursor++); }
    public void skip() { cursor++; }
    public void skipWhitespace() { while (canRead() && Character.isWhitespace(peek())) skip(); }
    public static boolean isAllowedNumber(char c) { return c >= '0' && c <= '9' || c == '.' || c == '-'; }
    public static boolean isAllowedInUnquotedString(char c) { return c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z' || c == '_' || c == '-' || c == '.' || c == '+'; }
    public static boolean isQuotedStringStart(char c) { return c == '"' || c == '\''; }
    private String readNumber() { int start = cursor; while (canRead() && isAllowedNumber(peek())) skip(); return string.substring(start, cursor); }
    public int readInt() throws CommandSyntaxException {
        int start = cursor; String n = readNumber();
        if (n.isEmpty()) throw CommandSyntaxException.at("Expected integer", this);
        try { return Integer.parseInt(n); } catch (NumberFormatException e) { cursor = start; throw CommandSyntaxException.at("Invalid integer '" + n + "'", this); }
    }
    public long readLong() throws CommandSyntaxException {
        int start = cursor; String n = readNumber();
        if (n.isEmpty()) throw CommandSyntaxException.at("Expected long", this);
        try { return Long.parseLong(n); } catch (NumberFormatException e) { cursor = start; throw CommandSyntaxException.at("Invalid long '" + n + "'", this); }
    }
    public double readDouble() throws CommandSyntaxException {
        int start = cursor; String n = readNumber();
        if (n.isEmpty()) throw CommandSyntaxException.at("Expected double", this);
        try { return Double.parseDouble(n); } catch (NumberFormatException e) { cursor = start; throw CommandSyntaxException.at("Invalid double '" + n + "'", this); }
    }
    /**
     * Goes through readDouble, so errors say "Expected double" or "Invalid double"; brigadier's
     * readFloat reports float.
     */
    public float readFloat() throws CommandSyntaxException { return (float) readDouble(); }
    public String readUnquotedString() { int start = cursor; while (canRead() && isAllowedInUnquotedString(peek())) skip(); return string.substring(start, cursor); }
    public String readQuotedString() throws CommandSyntaxException {
        if (!canRead()) return "";
        char q = peek();
        if (!isQuotedStringStart(q)) throw CommandSyntaxException.at("Expected quote to start a string", this);
        skip();
        StringBuilder sb = new StringBuilder(); boolean esc = false;
        while (canRead()) {
            char c = read();
            if (esc) { if (c != q && c != '\\') { cursor--; throw CommandSyntaxException.at("Invalid escape sequence '" + c + "' in quoted string", this); } sb.append(c); esc = false; }
            else if (c == '\\') esc = true;
            else if (c == q) return sb.toString();
            else sb.append(c);
        }
        throw CommandSyntaxException.at("Unclosed quoted string", this);
    }
    public String readString() throws CommandSyntaxException { return canRead() && isQuotedStringStart(peek()) ? readQuotedString() : readUnquotedString(); }
    public boolean readBoolean() throws CommandSyntaxException {
        int start = cursor; String v = readString();
        if (v.isEmpty()) throw CommandSyntaxException.at("Expected bool", this);
        if (v.equals("true")) return true;
        if (v.equals("false")) return false;
        cursor = start; throw CommandSyntaxException.at("Invalid bool, expected true or false but found '" + v + "'", this);
    }
    public void expect(char c) throws CommandSyntaxException { if (!canRead() || peek() != c) throw CommandSyntaxException.at("Expected '" + c + "'", this); skip(); }
}
