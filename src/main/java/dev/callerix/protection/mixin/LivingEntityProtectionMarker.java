/*
 * Empty interface that RegistrationGuardian requires LivingEntity to implement.
 */
package dev.callerix.protection.mixin;

public interface LivingEntityProtectionMarker {
}
