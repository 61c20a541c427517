// Stand-in for Curios (1.20.1) top.theillusivec4.curios.common.slottype.SlotTypeManager: the slot types that arrived over IMC ("curios").
package top.theillusivec4.curios.common.slottype;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;
import top.theillusivec4.curios.api.SlotTypeMessage;

public final class SlotTypeManager {
    private static final Map<String, SlotType> TYPES = new LinkedHashMap<>();

    private SlotTypeManager() {
    }

    public static synchronized void register(String identifier, int size) {
        TYPES.merge(identifier, new SlotType(identifier, size, 1000, true, false),
                (old, neu) -> new SlotType(identifier, Math.max(old.size(), neu.size()), old.priority(), old.visible(), old.cosmetic()));
    }

    public static synchronized void processMessage(String method, Object message) {
        Object payload = message instanceof Supplier<?> supplier ? supplier.get() : message;
        if (!(payload instanceof SlotTypeMessage msg)) {
            throw new IllegalArgumentException("Curios IMC " + method + " expects a SlotTypeMessage, got " + payload);
        }
        String id = msg.getIdentifier();
        SlotType old = TYPES.get(id);
        if (SlotTypeMessage.REGISTER_TYPE.equals(method)) {
            int size = msg.getSize().orElse(1);
            TYPES.put(id, old == null ? new SlotType(id, size, msg.getPriority().orElse(1000), msg.isVisible(), msg.hasCosmetic())
                    : new SlotType(id, Math.max(old.size(), size), msg.getPriority().orElse(old.priority()), old.visible() && msg.isVisible(), old.cosmetic() || msg.hasCosmetic()));
        } else if (SlotTypeMessage.MODIFY_TYPE.equals(method)) {
            if (old == null) return;
            TYPES.put(id, new SlotType(id, msg.getSize().orElse(old.size()), msg.getPriority().orElse(old.priority()), msg.isVisible(), msg.hasCosmetic()));
        } else {
            throw new IllegalArgumentException("Unknown Curios IMC method " + method);
        }
    }

    public static synchronized Map<String, SlotType> getSlotTypes() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(TYPES));
    }

    public static synchronized Optional<SlotType> get(String identifier) {
        return Optional.ofNullable(TYPES.get(identifier));
    }

    public record SlotType(String identifier, int size, int priority, boolean visible, boolean cosmetic) {
    }
}
