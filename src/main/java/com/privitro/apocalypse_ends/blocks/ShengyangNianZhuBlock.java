/*
 * Subclasses NianZhuBlockBase and adds no members, so all behaviour is inherited.
 */
package com.privitro.apocalypse_ends.blocks;

public class ShengyangNianZhuBlock extends NianZhuBlockBase {
}
