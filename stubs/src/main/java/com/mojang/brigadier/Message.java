// Stand-in for Mojang brigadier com.mojang.brigadier.Message (no registry serves the host).
package com.mojang.brigadier;

public interface Message {
    String getString();
}
