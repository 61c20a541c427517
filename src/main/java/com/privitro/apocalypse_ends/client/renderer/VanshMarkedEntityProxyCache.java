package com.privitro.apocalypse_ends.client.renderer;

import com.privitro.apocalypse_ends.CalleRixMod;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * 受影响实体的代理实体缓存管理器
 * 
 * 负责管理用于着色器渲染的代理实体，避免频繁创建和销毁实体
 * 
 * 设计理念：
 * - 为每个受影响的实体维护一个对应的代理实体
 * - 代理实体专门用于着色器渲染，避免影响真实实体
 * - 实现缓存机制，避免重复创建
 * - 提供代理实体生命周期管理
 */
public final class VanshMarkedEntityProxyCache {
    
    /** 单例实例 */
    private static final VanshMarkedEntityProxyCache INSTANCE = new VanshMarkedEntityProxyCache();
    
    /** 受影响实体到代理实体的映射缓存 */
    private final Map<UUID, LivingEntity> proxyCache = new ConcurrentHashMap<>();
    
    /**
     * 私有构造函数
     */
    private VanshMarkedEntityProxyCache() {
        CalleRixMod.LOGGER.info("VanshMarkedEntityProxyCache initialized");
    }
    
    /**
     * 获取单例实例
     */
    public static VanshMarkedEntityProxyCache getInstance() {
        return INSTANCE;
    }
    
    /**
     * 获取或创建受影响实体的代理实体
     * 
     * @param original 原始实体
     * @return 代理实体，如果创建失败返回null；玩家直接返回原始实体
     */
    @Nullable
    public LivingEntity getOrCreate(LivingEntity original) {
        // Null input is logged and answered with null rather than an exception, so callers must
        // handle a null return.
        if (original == null) {
            CalleRixMod.LOGGER.warn("Attempted to create proxy for null entity");
            return null;
        }
        
        // Players are handed back as themselves and never enter the cache, so hasProxy and
        // getProxy report nothing for them.
        if (original instanceof Player) {
            return original;
        }
        
        // copyEntityData gives the proxy this same UUID, so the cache key and the proxy's own UUID
        // always agree.
        UUID uuid = original.m_20148_();
        LivingEntity proxy = proxyCache.get(uuid);
        
        // 检查缓存的代理是否仍然有效
        if (proxy != null && proxy.m_6084_() && proxy.m_9236_() == original.m_9236_()) {
            // Reuse needs both m_6084_ and the very same level object; an original that moved to
            // another level therefore gets a fresh proxy built in its new level.
            return proxy;
        }
        
        // 如果代理无效，移除旧的并创建新的
        if (proxy != null) {
            // The stale proxy leaves the map before it is discarded, so if the rebuild below fails
            // no entry remains and the next call tries again.
            proxyCache.remove(uuid);
            proxy.m_142687_(Entity.RemovalReason.DISCARDED);
            CalleRixMod.LOGGER.debug("Removed invalid proxy for entity: {}", 
                    original.m_5446_().getString());
        }
        
        // 创建新的代理实体
        proxy = createProxyEntity(original);
        // Only successful creations are cached; a null result goes back to the caller and is
        // logged with the type's registry key.
        if (proxy != null) {
            proxyCache.put(uuid, proxy);
            CalleRixMod.LOGGER.debug("Created new proxy for entity: {}", 
                    original.m_5446_().getString());
        } else {
            ResourceLocation registryName = ForgeRegistries.ENTITY_TYPES.getKey(original.m_6095_());
            CalleRixMod.LOGGER.warn("Failed to create proxy for entity type: {}", registryName);
        }
        
        return proxy;
    }
    
    /**
     * 创建代理实体
     * 
     * @param original 原始实体
     * @return 新创建的代理实体，失败返回null
     */
    @Nullable
    private LivingEntity createProxyEntity(LivingEntity original) {
        try {
            EntityType<?> entityType = original.m_6095_();
            // Building from the original's own EntityType in the original's level means the
            // renderer picked for the original also fits the proxy; a type that does not produce a
            // LivingEntity throws ClassCastException here, which the catch turns into null.
            LivingEntity proxy = (LivingEntity) entityType.m_20615_(original.m_9236_());
            
            if (proxy == null) {
                ResourceLocation registryName = ForgeRegistries.ENTITY_TYPES.getKey(entityType);
                CalleRixMod.LOGGER.warn("EntityType.create() returned null for: {}", registryName);
                return null;
            }
            
            // 复制实体数据
            copyEntityData(original, proxy);
            
            // 复制自定义名称
            if (original.m_8077_()) {
                // The name values are only copied when m_8077_ holds on the original; otherwise
                // the proxy keeps the defaults of a freshly created entity.
                proxy.m_6593_(original.m_7770_());
                proxy.m_20340_(original.m_20151_());
            }
            
            return proxy;
            
        } catch (Exception e) {
            // Any exception from construction or from the copy helpers, attribute and equipment
            // copying included, ends here as a logged null instead of reaching the render code.
            CalleRixMod.LOGGER.error("Failed to create proxy entity for: {}", original, e);
            return null;
        }
    }
    
    /**
     * 复制实体数据到代理实体
     * 
     * @param original 原始实体
     * @param proxy 代理实体
     */
    private void copyEntityData(LivingEntity original, LivingEntity proxy) {
        // 复制位置和旋转
        proxy.m_6034_(original.m_20185_(), original.m_20186_(), original.m_20189_());
        proxy.m_146922_(original.m_146908_());
        proxy.m_146926_(original.m_146909_());
        proxy.m_5616_(original.m_6080_());
        
        // 复制ID和UUID
        proxy.m_20234_(original.m_19879_());
        // Together with the numeric id copied just above, the proxy now carries the original's
        // UUID, which VanshMarkedEntityRenderState keys on, so its checks match the proxy and the
        // original alike.
        proxy.m_20084_(original.m_20148_());
        // f_19797_ is copied only at creation; updateProxyPosition does not refresh it afterwards.
        proxy.f_19797_ = original.f_19797_;
        
        // 复制生命状态
        proxy.m_21153_(original.m_21223_());
        
        // 复制基础属性
        copyAttributes(original, proxy);
        
        // 复制装备
        copyEquipment(original, proxy);
        
        // 简化AI状态，避免复杂AI
        if (original instanceof Mob && proxy instanceof Mob) {
            Mob proxyMob = (Mob) proxy;
            proxyMob.m_21557_(true); // 禁用AI，避免干扰
            proxyMob.m_21530_();
        }
        
        // 设置简化的渲染状态
        proxy.m_20331_(true); // 设置为无敌，避免被伤害
        // These flags are the same ones updateProxyPosition refreshes on each call, while
        // m_146915_ is forced to false once here and never touched again.
        proxy.m_6842_(original.m_20145_());
        proxy.m_146915_(false);
        proxy.m_20260_(original.m_6144_());
        proxy.m_6858_(original.m_20142_());
        proxy.m_20282_(original.m_6069_());
    }
    
    /**
     * 复制实体属性
     */
    private void copyAttributes(LivingEntity original, LivingEntity proxy) {
        AttributeMap originalAttributes = original.m_21204_();
        AttributeMap proxyAttributes = proxy.m_21204_();
        
        // 复制关键属性
        copyAttribute(originalAttributes, proxyAttributes, Attributes.f_22276_);
        copyAttribute(originalAttributes, proxyAttributes, Attributes.f_22284_);
        copyAttribute(originalAttributes, proxyAttributes, Attributes.f_22285_);
        copyAttribute(originalAttributes, proxyAttributes, Attributes.f_22281_);
        copyAttribute(originalAttributes, proxyAttributes, Attributes.f_22279_);
        copyAttribute(originalAttributes, proxyAttributes, Attributes.f_22277_);
        copyAttribute(originalAttributes, proxyAttributes, Attributes.f_22278_);
        copyAttribute(originalAttributes, proxyAttributes, Attributes.f_22280_);
        copyAttribute(originalAttributes, proxyAttributes, Attributes.f_22288_);
    }
    
    /**
     * 复制单个属性
     */
    private void copyAttribute(AttributeMap original, AttributeMap proxy, Attribute attribute) {
        if (attribute == null)
            return;
        AttributeInstance originalInstance = original.m_22146_(attribute);
        AttributeInstance proxyInstance = proxy.m_22146_(attribute);
        
        // An attribute missing from either map is skipped silently, so entity types lacking one of
        // the nine still get a proxy.
        if (originalInstance != null && proxyInstance != null) {
            proxyInstance.m_22100_(originalInstance.m_22115_());
            proxyInstance.m_22132_();
            
            // 复制修饰符
            for (AttributeModifier modifier : originalInstance.m_22122_()) {
                // Each modifier object from the original's m_22122_ is added to the proxy; an
                // exception from m_22118_ aborts the whole proxy creation through the catch in
                // createProxyEntity.
                proxyInstance.m_22118_(modifier);
            }
        }
    }
    
    /**
     * 复制装备
     */
    private void copyEquipment(LivingEntity original, LivingEntity proxy) {
        // All six hand and armour slots are copied once at creation; later equipment changes on
        // the original are not carried over by updateProxyPosition.
        proxy.m_8061_(EquipmentSlot.MAINHAND, original.m_6844_(EquipmentSlot.MAINHAND));
        proxy.m_8061_(EquipmentSlot.OFFHAND, original.m_6844_(EquipmentSlot.OFFHAND));
        proxy.m_8061_(EquipmentSlot.HEAD, original.m_6844_(EquipmentSlot.HEAD));
        proxy.m_8061_(EquipmentSlot.CHEST, original.m_6844_(EquipmentSlot.CHEST));
        proxy.m_8061_(EquipmentSlot.LEGS, original.m_6844_(EquipmentSlot.LEGS));
        proxy.m_8061_(EquipmentSlot.FEET, original.m_6844_(EquipmentSlot.FEET));
    }
    
    /**
     * 更新代理实体的位置和状态
     * 
     * @param original 原始实体
     */
    public void updateProxyPosition(LivingEntity original) {
        // Does nothing for null input, an unknown UUID or a proxy failing m_6084_; it never
        // creates a proxy, so getOrCreate must have run first for the entity.
        if (original == null) return;
        
        UUID uuid = original.m_20148_();
        LivingEntity proxy = proxyCache.get(uuid);
        
        if (proxy != null && proxy.m_6084_()) {
            // 更新位置和旋转
            proxy.m_6034_(original.m_20185_(), original.m_20186_(), original.m_20189_());
            proxy.m_146922_(original.m_146908_());
            proxy.m_146926_(original.m_146909_());
            proxy.m_5616_(original.m_6080_());
            
            // 更新动画状态
            proxy.m_20260_(original.m_6144_());
            proxy.m_6858_(original.m_20142_());
            proxy.m_20282_(original.m_6069_());
            proxy.m_6842_(original.m_20145_());
            
            // 更新生命值
            proxy.m_21153_(original.m_21223_());
        }
    }
    
    /**
     * 批量更新所有代理实体
     * 
     * @param entities 需要更新的实体集合
     */
    public void updateAllProxyPositions(Iterable<? extends LivingEntity> entities) {
        // Null elements and entities without a cached proxy are both tolerated, since
        // updateProxyPosition ignores them.
        for (LivingEntity entity : entities) {
            updateProxyPosition(entity);
        }
    }
    
    /**
     * 移除实体的代理
     * 
     * @param original 原始实体
     */
    public void removeProxy(LivingEntity original) {
        if (original == null) return;
        
        UUID uuid = original.m_20148_();
        // remove hands back the previous mapping, so a proxy is discarded only when one was
        // cached.
        LivingEntity proxy = proxyCache.remove(uuid);
        
        if (proxy != null) {
            proxy.m_142687_(Entity.RemovalReason.DISCARDED);
            CalleRixMod.LOGGER.debug("Removed proxy for entity: {}", 
                    original.m_5446_().getString());
        }
    }
    
    /**
     * 清理无效的代理实体
     * 
     * @param level 当前世界
     */
    public void cleanInvalidProxies(Level level) {
        if (level == null) return;
        
        // removeIf on the entry set removes mappings from the cache itself; an entry goes when its
        // proxy is null, fails m_6084_ or belongs to a level other than the one passed in, so
        // calling this with a new level drops every proxy made for the previous one.
        proxyCache.entrySet().removeIf(entry -> {
            LivingEntity proxy = entry.getValue();
            if (proxy == null || !proxy.m_6084_() || proxy.m_9236_() != level) {
                if (proxy != null) {
                    proxy.m_142687_(Entity.RemovalReason.DISCARDED);
                }
                return true;
            }
            return false;
        });
        
        CalleRixMod.LOGGER.debug("Cleaned invalid proxies, remaining: {}", proxyCache.size());
    }
    
    /**
     * 清空所有代理实体缓存
     */
    public void clearAll() {
        // Each cached proxy is discarded before the map is emptied.
        for (LivingEntity proxy : proxyCache.values()) {
            if (proxy != null) {
                proxy.m_142687_(Entity.RemovalReason.DISCARDED);
            }
        }
        proxyCache.clear();
        CalleRixMod.LOGGER.info("Cleared all proxy cache");
    }
    
    /**
     * 获取缓存大小
     */
    public int getCacheSize() {
        return proxyCache.size();
    }
    
    /**
     * 检查实体是否有代理
     * 
     * @param original 原始实体
     * @return 是否存在代理
     */
    public boolean hasProxy(LivingEntity original) {
        if (original == null) return false;
        return proxyCache.containsKey(original.m_20148_());
    }
    
    /**
     * 获取实体的代理（不创建新的）
     * 
     * @param original 原始实体
     * @return 代理实体，不存在返回null
     */
    @Nullable
    public LivingEntity getProxy(LivingEntity original) {
        if (original == null) return null;
        return proxyCache.get(original.m_20148_());
    }
    
    /**
     * 获取所有缓存的代理实体
     * 
     * @return 代理实体映射的副本
     */
    public Map<UUID, LivingEntity> getAllProxies() {
        // The caller gets a new map, so changing it leaves the cache alone, though it holds the
        // same proxy objects.
        return new ConcurrentHashMap<>(proxyCache);
    }
    
    /**
     * 验证代理实体的有效性
     * 
     * @param proxy 代理实体
     * @return 是否有效
     */
    public boolean isProxyValid(LivingEntity proxy) {
        if (proxy == null) return false;
        // Unlike the reuse test in getOrCreate, this ignores which level the original is in and
        // only needs m_6084_ and a non-null level.
        return proxy.m_6084_() && proxy.m_9236_() != null;
    }
}
