/*
 * Adds nothing to NianZhuBlockBase, so every behavior comes from that base class.
 */
package com.privitro.apocalypse_ends.blocks;

public class BicuiNianZhuBlock extends NianZhuBlockBase {
}
