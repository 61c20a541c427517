/*
 * Subclasses NianZhuBlockBase and declares nothing, so all behaviour is inherited.
 */
package com.privitro.apocalypse_ends.blocks;

public class ZitingNianZhuBlock extends NianZhuBlockBase {
}
