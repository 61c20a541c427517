/*
 * Client sound instance that follows one entity: the constructor fixes its playback settings, and
 * each tick either copies the entity's current coordinates into the sound or stops it once the
 * entity is no longer alive or has been removed.
 */
package com.privitro.apocalypse_ends.client.sound;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;

/**
 * 实体循环音效实例（客户端）。
 *
 * <p>播放逻辑：贴附实体位置、循环播放（isLooping=true、delay=0），
 * 绑定的实体不存活或被移除时自动 stop()。</p>
 */
public class EntitySound extends AbstractTickableSoundInstance {
    private final Entity entity;

    public EntitySound(Entity entity, SoundEvent soundEvent) {
        super(soundEvent, SoundSource.AMBIENT, SoundInstance.m_235150_());
        this.entity = entity;
        this.f_119578_ = true;
        this.f_119579_ = 0;
        this.f_119573_ = 1.0F;
        this.f_119582_ = false;
    }

    @Override
    public void m_7788_() {
        // The stop check comes first, so the position is copied only while the entity passes both
        // checks, and a stopped sound keeps the last copied position.
        if (!entity.m_6084_() || entity.m_213877_()) {
            m_119609_();
        } else {
            this.f_119575_ = entity.m_20185_();
            this.f_119576_ = entity.m_20186_();
            this.f_119577_ = entity.m_20189_();
        }
    }
}
