// Stand-in for the host's net.minecraft.nbt.CompoundTag.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/** A real map of keys to plain values: Byte (booleans), Integer, Long, Float, String, int[] (UUIDs) or Tag. */
public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    @Override
    public byte getId() {
        return TAG_COMPOUND;
    }

    @Override
    public CompoundTag copy() {
        CompoundTag out = new CompoundTag();
        for (Map.Entry<String, Object> e : values.entrySet()) {
            Object v = e.getValue();
            if (v instanceof Tag t) {
                v = t.copy();
            } else if (v instanceof int[] a) {
                v = a.clone();
            }
            out.values.put(e.getKey(), v);
        }
        return out;
    }

    private static int typeOf(Object v) {
        if (v instanceof Byte) return TAG_BYTE;
        if (v instanceof Integer) return TAG_INT;
        if (v instanceof Long) return TAG_LONG;
        if (v instanceof Float) return TAG_FLOAT;
        if (v instanceof String) return TAG_STRING;
        if (v instanceof int[]) return TAG_INT_ARRAY;
        if (v instanceof Tag t) return t.getId();
        return TAG_END;
    }

    public Set<String> getAllKeys() {
        return values.keySet();
    }

    public boolean isEmpty() {
        return values.isEmpty();
    }

    public boolean contains(String key) {
        return values.containsKey(key);
    }

    public boolean contains(String key, int type) {
        int t = getTagType(key);
        if (t == type) return true;
        return type == TAG_ANY_NUMERIC && t >= TAG_BYTE && t <= TAG_DOUBLE;
    }

    public byte getTagType(String key) {
        Object v = values.get(key);
        return v == null ? 0 : (byte) typeOf(v);
    }

    public void remove(String key) {
        values.remove(key);
    }

    public Tag put(String key, Tag tag) {
        Object old = values.put(key, tag);
        // Only a previous Tag value is returned here, so a key last set by putInt or another
        // primitive setter gives null, whereas the real put returns the old tag of any type.
        return old instanceof Tag t ? t : null;
    }

    public void putInt(String key, int v) { values.put(key, v); }
    public void putLong(String key, long v) { values.put(key, v); }
    public void putFloat(String key, float v) { values.put(key, v); }
    public void putString(String key, String v) { values.put(key, v); }
    public void putBoolean(String key, boolean v) { values.put(key, (byte) (v ? 1 : 0)); }

    public void putUUID(String key, UUID id) {
        long most = id.getMostSignificantBits();
        long least = id.getLeastSignificantBits();
        values.put(key, new int[] {(int) (most >> 32), (int) most, (int) (least >> 32), (int) least});
    }

    public boolean hasUUID(String key) {
        return values.get(key) instanceof int[] a && a.length == 4;
    }

    public UUID getUUID(String key) {
        if (!hasUUID(key)) {
            throw new IllegalArgumentException("Expected UUID-Tag to be of length 4");
        }
        int[] a = (int[]) values.get(key);
        long most = ((long) a[0] << 32) | (a[1] & 0xFFFFFFFFL);
        long least = ((long) a[2] << 32) | (a[3] & 0xFFFFFFFFL);
        return new UUID(most, least);
    }

    private Number number(String key) {
        return values.get(key) instanceof Number n ? n : 0;
    }

    public int getInt(String key) { return number(key).intValue(); }
    public long getLong(String key) { return number(key).longValue(); }
    public float getFloat(String key) { return number(key).floatValue(); }
    public boolean getBoolean(String key) { return number(key).byteValue() != 0; }

    public String getString(String key) {
        return values.get(key) instanceof String s ? s : "";
    }

    public CompoundTag getCompound(String key) {
        return values.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CompoundTag other) || other.values.size() != values.size()) return false;
        for (Map.Entry<String, Object> e : values.entrySet()) {
            Object b = other.values.get(e.getKey());
            Object a = e.getValue();
            if (a instanceof int[] x ? !(b instanceof int[] y && java.util.Arrays.equals(x, y)) : !a.equals(b)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes the keys only, whereas the real class also hashes the values; equal tags still
        // hash alike.
        return values.keySet().hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, Object> e : values.entrySet()) {
            if (sb.length() > 1) sb.append(',');
            Object v = e.getValue();
            // Writes plain key:value text here, whereas the real toString writes SNBT, with type
            // suffixes and quoted strings.
            sb.append(e.getKey()).append(':').append(v instanceof int[] a ? java.util.Arrays.toString(a) : v);
        }
        return sb.append('}').toString();
    }
}
