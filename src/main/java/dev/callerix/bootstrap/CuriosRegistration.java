/*
 * Sends Curios one slot-type registration message for each row of SLOT_TYPES: badge, skillbook and
 * end with size 1, and ring with size 2. After sending, it sets a flag that wasSent reports.
 * onInterModEnqueue must be wired to the enqueue event for this to happen.
 */
package dev.callerix.bootstrap;

import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraftforge.fml.InterModComms;
import net.minecraftforge.fml.event.lifecycle.InterModEnqueueEvent;

import top.theillusivec4.curios.api.SlotTypeMessage;

/**
 * Curios 栏位注册：在 InterModEnqueueEvent 中发送本模组使用的栏位类型。
 */
public final class CuriosRegistration {
    /** 徽章、技能书、终焉饰品与戒指栏位及其数量。 */
    static final String[][] SLOT_TYPES = {{"badge", "1"}, {"skillbook", "1"}, {"end", "1"}, {"ring", "2"}};
    private static final AtomicBoolean SENT = new AtomicBoolean(false);

    private CuriosRegistration() {
    }

    public static void onInterModEnqueue(InterModEnqueueEvent event) {
        for (String[] type : SLOT_TYPES) {
            // The lambda captures the row itself, so each supplier builds its own slot.
            // Integer.parseInt means every size string must be numeric, or this throws.
            InterModComms.sendTo("curios", SlotTypeMessage.REGISTER_TYPE,
                    () -> new SlotTypeMessage.Builder(type[0]).size(Integer.parseInt(type[1])).build());
        }
        // The flag is set only after every message has been queued. If a send throws part way,
        // wasSent stays false.
        SENT.set(true);
    }

    public static boolean wasSent() {
        return SENT.get();
    }
}
