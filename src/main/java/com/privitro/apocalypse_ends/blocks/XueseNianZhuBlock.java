/*
 * Subclasses NianZhuBlockBase with no members of its own, so all behaviour is inherited.
 */
package com.privitro.apocalypse_ends.blocks;

public class XueseNianZhuBlock extends NianZhuBlockBase {
}
