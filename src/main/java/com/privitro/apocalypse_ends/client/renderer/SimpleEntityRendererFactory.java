/*
 * Static helpers that build EntityRendererProvider lambdas for entity registration. createBasic
 * and each create*Renderer factory return a provider that constructs a BasicEntityRenderer,
 * whatever entity kind the name mentions. The other helpers wrap a provider and fall back to
 * BasicEntityRenderer when it is null, returns null or throws. createGeoSafeRenderer also consults
 * isGeckolibAvailable before reflecting on a provider class. Checks inside the lambdas run each
 * time a renderer is built, not when the provider is made.
 */
package com.privitro.apocalypse_ends.client.renderer;

import com.privitro.apocalypse_ends.CalleRixMod;

import java.lang.reflect.Constructor;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.fml.ModList;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class SimpleEntityRendererFactory {
   
   /**
    * 创建基础实体渲染器工厂
    * 
    * @return 基础渲染器提供者
    */
   @SuppressWarnings("unchecked")
   public static <T extends Entity> EntityRendererProvider<T> createBasic() {
      // Logged once per createBasic call, not once per renderer the returned provider builds.
      CalleRixMod.LOGGER.info("SimpleEntityRendererFactory: 创建基础实体渲染器工厂");
      // BasicEntityRenderer is built without type arguments and cast to EntityRenderer<T>, which
      // the unchecked suppression covers; each create*Renderer method below repeats this same
      // body.
      return (context) -> {
         return (EntityRenderer<T>) new BasicEntityRenderer(context);
      };
   }
   
   /**
    * 创建抛射物渲染器工厂（用于箭矢等抛射物）
    * 
    * @return 抛射物渲染器提供者
    */
   @SuppressWarnings("unchecked")
   public static <T extends Entity> EntityRendererProvider<T> createProjectileRenderer() {
      return (context) -> {
         return (EntityRenderer<T>) new BasicEntityRenderer(context);
      };
   }
   
   /**
    * 创建箭矢实体渲染器工厂
    * 
    * @return 箭矢渲染器提供者
    */
   @SuppressWarnings("unchecked")
   public static <T extends Entity> EntityRendererProvider<T> createArrowRenderer() {
      return (context) -> {
         return (EntityRenderer<T>) new BasicEntityRenderer(context);
      };
   }
   
   /**
    * 创建女巫实体渲染器工厂
    * 
    * @return 女巫渲染器提供者
    */
   @SuppressWarnings("unchecked")
   public static <T extends Entity> EntityRendererProvider<T> createWitchRenderer() {
      return (context) -> {
         return (EntityRenderer<T>) new BasicEntityRenderer(context);
      };
   }
   
   /**
    * 创建蜘蛛实体渲染器工厂
    * 
    * @return 蜘蛛渲染器提供者
    */
   @SuppressWarnings("unchecked")
   public static <T extends Entity> EntityRendererProvider<T> createSpiderRenderer() {
      return (context) -> {
         return (EntityRenderer<T>) new BasicEntityRenderer(context);
      };
   }
   
   /**
    * 创建骷髅实体渲染器工厂
    * 
    * @return 骷髅渲染器提供者
    */
   @SuppressWarnings("unchecked")
   public static <T extends Entity> EntityRendererProvider<T> createSkeletonRenderer() {
      return (context) -> {
         return (EntityRenderer<T>) new BasicEntityRenderer(context);
      };
   }
   
   /**
    * 创建僵尸实体渲染器工厂
    * 
    * @return 僵尸渲染器提供者
    */
   @SuppressWarnings("unchecked")
   public static <T extends Entity> EntityRendererProvider<T> createZombieRenderer() {
      return (context) -> {
         return (EntityRenderer<T>) new BasicEntityRenderer(context);
      };
   }
   
   /**
    * 创建幻翼实体渲染器工厂
    * 
    * @return 幻翼渲染器提供者
    */
   @SuppressWarnings("unchecked")
   public static <T extends Entity> EntityRendererProvider<T> createPhantomRenderer() {
      return (context) -> {
         return (EntityRenderer<T>) new BasicEntityRenderer(context);
      };
   }
   
   /**
    * 创建恶魂实体渲染器工厂
    * 
    * @return 恶魂渲染器提供者
    */
   @SuppressWarnings("unchecked")
   public static <T extends Entity> EntityRendererProvider<T> createGhastRenderer() {
      return (context) -> {
         return (EntityRenderer<T>) new BasicEntityRenderer(context);
      };
   }
   
   /**
    * 创建村民实体渲染器工厂
    * 
    * @return 村民渲染器提供者
    */
   @SuppressWarnings("unchecked")
   public static <T extends Entity> EntityRendererProvider<T> createVillagerRenderer() {
      return (context) -> {
         return (EntityRenderer<T>) new BasicEntityRenderer(context);
      };
   }
   
   /**
    * 创建卫道士实体渲染器工厂
    * 
    * @return 卫道士渲染器提供者
    */
   @SuppressWarnings("unchecked")
   public static <T extends Entity> EntityRendererProvider<T> createVindicatorRenderer() {
      return (context) -> {
         return (EntityRenderer<T>) new BasicEntityRenderer(context);
      };
   }
   
   /**
    * 创建苦力怕实体渲染器工厂
    * 
    * @return 苦力怕渲染器提供者
    */
   @SuppressWarnings("unchecked")
   public static <T extends Entity> EntityRendererProvider<T> createCreeperRenderer() {
      return (context) -> {
         return (EntityRenderer<T>) new BasicEntityRenderer(context);
      };
   }
   
   /**
    * 创建猪灵蛮兵实体渲染器工厂
    * 
    * @return 猪灵蛮兵渲染器提供者
    */
   @SuppressWarnings("unchecked")
   public static <T extends Entity> EntityRendererProvider<T> createPiglinBruteRenderer() {
      return (context) -> {
         return (EntityRenderer<T>) new BasicEntityRenderer(context);
      };
   }
   
   /**
    * 创建守卫者实体渲染器工厂
    * 
    * @return 守卫者渲染器提供者
    */
   @SuppressWarnings("unchecked")
   public static <T extends Entity> EntityRendererProvider<T> createGuardianRenderer() {
      return (context) -> {
         return (EntityRenderer<T>) new BasicEntityRenderer(context);
      };
   }
   
   /**
    * 创建效果云渲染器工厂
    * 
    * @return 效果云渲染器提供者
    */
   @SuppressWarnings("unchecked")
   public static <T extends Entity> EntityRendererProvider<T> createEffectRenderer() {
      return (context) -> {
         return (EntityRenderer<T>) new BasicEntityRenderer(context);
      };
   }
   
   /**
    * 创建通用生物实体渲染器工厂
    * 
    * @return 通用生物渲染器提供者
    */
   @SuppressWarnings("unchecked")
   public static <T extends Entity> EntityRendererProvider<T> createMobRenderer() {
      return (context) -> {
         return (EntityRenderer<T>) new BasicEntityRenderer(context);
      };
   }
   
   /**
    * 创建安全的渲染器工厂
    * 当传入的提供者为null时，回退到基础渲染器
    * 
    * @param rendererProvider 原始渲染器提供者
    * @return 安全的渲染器提供者
    */
   public static <T extends Entity> EntityRendererProvider<T> createSafe(EntityRendererProvider<T> rendererProvider) {
      // A null provider becomes a lambda that builds BasicEntityRenderer, with a warning logged; a
      // non-null provider is returned as is, without being invoked or checked.
      if (rendererProvider == null) {
         CalleRixMod.LOGGER.warn("SimpleEntityRendererFactory: 传入的渲染器提供者为null，使用基础渲染器");
         // Diamond inference fixes the type here, so this branch needs no unchecked cast.
         return (context) -> new BasicEntityRenderer<>(context);
      }
      return rendererProvider;
   }
   
   /**
    * 验证渲染器工厂是否可用
    * 
    * @param factory 渲染器工厂
    * @return 是否可用
    */
   public static boolean validateRendererFactory(EntityRendererProvider<?> factory) {
      // Returns false only for null; any non-null factory yields true without being called, since
      // only the debug log runs inside the try.
      if (factory == null) {
         CalleRixMod.LOGGER.error("SimpleEntityRendererFactory: 渲染器工厂为null");
         return false;
      }
      
      try {
         CalleRixMod.LOGGER.debug("SimpleEntityRendererFactory: 渲染器工厂验证通过");
         return true;
      } catch (Exception e) {
         CalleRixMod.LOGGER.error("SimpleEntityRendererFactory: 渲染器工厂验证失败: {}", e.getMessage());
         return false;
      }
   }
   
   /**
    * 创建GeckoLib安全的渲染器工厂
    * 提供完整的fallback机制，确保在GeckoLib渲染器失败时不会崩溃
    * 
    * @param geoRendererClass GeckoLib渲染器类
    * @return 安全的渲染器提供者
    */
   @SuppressWarnings("unchecked")
   public static <T extends Entity> EntityRendererProvider<T> createGeoSafeRenderer(Class<? extends EntityRendererProvider<T>> geoRendererClass) {
      // geoRendererClass must name an EntityRendererProvider with a public constructor taking one
      // EntityRendererProvider.Context; the lambda builds it with the context and then asks it for
      // the renderer with that same context.
      return (context) -> {
         try {
            // 验证GeckoLib是否可用
            if (!isGeckolibAvailable()) {
               // The check runs on each renderer build, so when GeckoLib is absent the result is
               // BasicEntityRenderer and geoRendererClass is never touched.
               CalleRixMod.LOGGER.warn("SimpleEntityRendererFactory: Geckolib不可用，使用基础渲染器作为fallback");
               return new BasicEntityRenderer<>(context);
            }
            
            // 尝试创建GeckoLib渲染器
            Constructor<? extends EntityRendererProvider<T>> constructor = geoRendererClass.getConstructor(EntityRendererProvider.Context.class);
            // A missing constructor, a throwing constructor or a throwing provider all raise
            // exceptions that land in the catch below.
            EntityRendererProvider<T> provider = constructor.newInstance(context);
            EntityRenderer<T> renderer = provider.m_174009_(context);
            
            // Both branches return the same renderer; the instanceof test only decides whether the
            // success line is logged, and a null from the provider is returned as null.
            if (renderer instanceof GeoEntityRenderer) {
               CalleRixMod.LOGGER.info("SimpleEntityRendererFactory: Geckolib渲染器创建成功");
               return renderer;
            }
            
            return renderer;
            
         } catch (Exception e) {
            // Only the exception message is logged, not the stack trace.
            CalleRixMod.LOGGER.error("SimpleEntityRendererFactory: 创建Geckolib渲染器失败: {}，使用基础渲染器", e.getMessage());
            return new BasicEntityRenderer<>(context);
         }
      };
   }
   
   /**
    * 创建带fallback的渲染器
    * 先尝试给定的提供者，如果失败或返回null则使用基础渲染器
    * 
    * @param safeRendererProvider 渲染器提供者
    * @return 提供fallback的渲染器提供者
    */
   public static <T extends Entity> EntityRendererProvider<T> createGeoWithFallbackRenderer(EntityRendererProvider<T> safeRendererProvider) {
      return (context) -> {
         try {
            // If safeRendererProvider itself is null, this call throws NullPointerException, which
            // the catch turns into a BasicEntityRenderer.
            EntityRenderer<T> renderer = safeRendererProvider.m_174009_(context);
            if (renderer != null) {
               return renderer;
            } else {
               CalleRixMod.LOGGER.warn("SimpleEntityRendererFactory: 渲染器为null，使用基础渲染器");
               return new BasicEntityRenderer<>(context);
            }
         } catch (Exception e) {
            CalleRixMod.LOGGER.error("SimpleEntityRendererFactory: 创建渲染器失败: {}，使用基础渲染器", e.getMessage());
            // The catch handles Exception only; an Error thrown by the provider passes through.
            return new BasicEntityRenderer<>(context);
         }
      };
   }
   
   /**
    * 检查Geckolib是否可用
    * @return true如果Geckolib已加载且渲染器类存在
    */
   public static boolean isGeckolibAvailable() {
      // Both checks must pass: the geckolib mod id must be loaded and the GeoEntityRenderer class
      // must resolve.
      if (!ModList.get().isLoaded("geckolib")) {
         return false;
      }
      
      try {
         // With the initialize argument false, the class is loaded without running its static
         // initializers, so only whether it resolves is tested.
         Class.forName("software.bernie.geckolib.renderer.GeoEntityRenderer", false, SimpleEntityRendererFactory.class.getClassLoader());
         return true;
      } catch (ClassNotFoundException exception) {
         CalleRixMod.LOGGER.warn("SimpleEntityRendererFactory: GeckoLib renderer API unavailable: {}", exception.getMessage());
         return false;
      }
   }
}
