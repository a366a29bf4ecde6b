/*
 * Reports whether the device shows signs of root or of running in an emulator. The root check
 * passes on any single sign, the emulator check on any single build marker. isDeviceSafe is true
 * only when both checks come back negative.
 */
package com.example.deliveryappservices.utils

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import java.io.File

/**
 * Device checks behind AppSecurityManager: signs of root (su binaries, test-keys builds, root
 * manager apps) and of an emulator (the build fields that emulator images carry).
 */
object RootDetection {

    /**
     * The file check below passes if any one of these paths exists.
     */
    private val SU_PATHS = listOf(
        "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/su",
        "/system/bin/failsafe/su", "/su/bin/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su"
    )

    private val ROOT_PACKAGES = listOf(
        "com.topjohnwu.magisk", "eu.chainfire.supersu", "com.noshufou.android.su",
        "com.koushikdutta.superuser", "com.thirdparty.superuser", "com.kingroot.kinguser"
    )

    fun isDeviceRooted(context: Context): Boolean {
        // The checks short-circuit from cheapest to dearest: a field read, then file lookups, then
        // package-manager queries. Build.TAGS can be null, so the safe call with == true treats
        // null as no sign.
        return Build.TAGS?.contains("test-keys") == true ||
            SU_PATHS.any { File(it).exists() } ||
            ROOT_PACKAGES.any { isInstalled(context, it) }
    }

    /**
     * Each clause tests a single Build field, and the first match returns true.
     */
    fun isEmulator(): Boolean {
        return Build.FINGERPRINT.startsWith("generic") ||
            Build.FINGERPRINT.startsWith("unknown") ||
            Build.MODEL.contains("google_sdk") ||
            Build.MODEL.contains("Emulator") ||
            Build.MODEL.contains("Android SDK built for") ||
            Build.MANUFACTURER.contains("Genymotion") ||
            Build.HARDWARE.contains("goldfish") ||
            Build.HARDWARE.contains("ranchu") ||
            Build.PRODUCT.startsWith("sdk") ||
            (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
    }

    fun isDeviceSafe(context: Context): Boolean = !isDeviceRooted(context) && !isEmulator()

    /**
     * Absence is detected by catching the exception that getPackageInfo throws for an unknown
     * name.
     */
    private fun isInstalled(context: Context, packageName: String): Boolean {
        return try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
