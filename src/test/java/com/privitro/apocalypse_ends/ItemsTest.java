package com.privitro.apocalypse_ends;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import com.privitro.apocalypse_ends.entities.VerdantApostleEntity;
import com.privitro.apocalypse_ends.items.ModItems;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.registries.RegistryObject;

import org.junit.jupiter.api.Test;

import standin.Host;

/** 物品：模组的物品与方块都进入注册表；召唤道具召唤其神使。 */
class ItemsTest {
    /** 模组注册的每个方块都有方块物品进入物品注册表，物品注册表里的模组物品有三百余个。 */
    @Test
    void everyBlockHasItsItemInTheRegistry() throws Exception {
        ModHost.server();
        List<String> missing = new ArrayList<>();
        for (RegistryObject<Block> block : ModBlocks.BLOCKS.getEntries()) {
            boolean hasItem = BuiltInRegistries.f_257033_.m_123024_().anyMatch(item -> item instanceof BlockItem b && b.m_40614_() == block.get());
            if (!hasItem) missing.add(block.getId().toString());
        }
        assertEquals(List.of(), missing);
        long modItems = BuiltInRegistries.f_257033_.m_6566_().stream().filter(id -> id.m_135827_().equals("apocalypse_ends")).count();
        assertTrue(modItems > 300, "items " + modItems);
    }

    /** 右键翠绿封印：在玩家面前召唤翠神使，道具消耗一个。 */
    @Test
    void summonItemSummonsItsApostle() throws Exception {
        Host host = ModHost.server();
        ServerLevel level = host.server.m_129783_();
        for (int x = -2; x <= 8; x++) for (int z = -6; z <= 6; z++) level.m_7731_(new BlockPos(2000 + x, 63, z), Blocks.f_50069_.m_49966_(), 3);
        ServerPlayer player = new ServerPlayer(host.server, level, new GameProfile(UUID.randomUUID(), "Summoner"));
        host.server.m_6846_().placeNewPlayer(player);
        player.m_6021_(2000.5, 64, 0.5);
        player.m_146922_(-90.0F);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.VERDANT_SEAL.get(), 2));
        player.m_21120_(InteractionHand.MAIN_HAND).m_41682_(level, player, InteractionHand.MAIN_HAND);
        List<VerdantApostleEntity> apostles = level.m_45976_(VerdantApostleEntity.class, new AABB(1990, 54, -10, 2010, 74, 10));
        assertEquals(1, apostles.size());
        assertTrue(apostles.get(0).m_20185_() > 2001.0);
        assertEquals(1, player.m_21120_(InteractionHand.MAIN_HAND).m_41613_());
    }
}
