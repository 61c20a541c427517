// Stand-in for Forge 1.20.1 net.minecraftforge.client.event.InputEvent (no registry serves the host).
package net.minecraftforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraft.world.InteractionHand;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public class InputEvent extends Event {
    public static class Key extends InputEvent {
        private final int key, scanCode, action, modifiers;
        public Key(int key, int scanCode, int action, int modifiers) { this.key = key; this.scanCode = scanCode; this.action = action; this.modifiers = modifiers; }
        public int getKey() { return key; }
        public int getScanCode() { return scanCode; }
        public int getAction() { return action; }
        public int getModifiers() { return modifiers; }
    }
    public static class MouseButton extends InputEvent {
        private final int button, action, modifiers;
        public MouseButton(int button, int action, int modifiers) { this.button = button; this.action = action; this.modifiers = modifiers; }
        public int getButton() { return button; }
        public int getAction() { return action; }
        public int getModifiers() { return modifiers; }
        @Cancelable public static class Pre extends MouseButton { public Pre(int b, int a, int m) { super(b, a, m); } }
        public static class Post extends MouseButton { public Post(int b, int a, int m) { super(b, a, m); } }
    }
    @Cancelable
    public static class InteractionKeyMappingTriggered extends InputEvent {
        private final int button; private final KeyMapping keyMapping; private final InteractionHand hand; private boolean handSwing = true;
        public InteractionKeyMappingTriggered(int button, KeyMapping keyMapping, InteractionHand hand) { this.button = button; this.keyMapping = keyMapping; this.hand = hand; }
        public boolean isAttack() { return button == 0; }
        public boolean isUseItem() { return button == 1; }
        public boolean isPickBlock() { return button == 2; }
        public boolean shouldSwingHand() { return handSwing; }
        public void setSwingHand(boolean v) { handSwing = v; }
        public InteractionHand getHand() { return hand; }
        public KeyMapping getKeyMapping() { return keyMapping; }
    }
}
