/*
 * Finds the device position and passes it to a callback as longitude and latitude strings, with
 * "0","0" meaning no fix. requestLocation first checks coarse permission. It then takes the newest
 * cached fix from the enabled LocationManager providers. If there is none, it asks the fused
 * client for a current fix at balanced-power priority. A null current fix falls back to the fused
 * client's last location through the private handlers. handleLocation is a separate entry point
 * that turns a fix it is given into the same callback shape.
 */
package com.torlavel.ph.util

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import androidx.core.content.ContextCompat
import com.google.android.gms.location.CurrentLocationRequest
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.TaskExecutors

object LocationUtils {

    @SuppressLint("MissingPermission")
    fun requestLocation(context: Context, onResult: (String, String) -> Unit) {
        val coarseLocation = Manifest.permission.ACCESS_COARSE_LOCATION
        // Only coarse permission is checked. Without it the callback gets "0","0" at once, on the
        // calling thread, and no provider is queried.
        val hasCoarse = ContextCompat.checkSelfPermission(context, coarseLocation) == PackageManager.PERMISSION_GRANTED
        if (!hasCoarse) {
            LogUtils.d("LocationUtils", "No location permission granted, returning 0,0")
            onResult("0", "0")
            return
        }

        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // 1. Use the newest last known location of the native LocationManager providers
        try {
            // Only enabled providers are listed. An empty list leaves bestLocation null, so
            // control falls through to the fused client.
            val providers = locationManager.getProviders(true)
            var bestLocation: Location? = null
            for (provider in providers) {
                val l = locationManager.getLastKnownLocation(provider) ?: continue
                // The newest fix wins by fix time in milliseconds. For example, a gps fix at time
                // 1000 and a network fix at 2000 yield the network fix.
                if (bestLocation == null || l.time > bestLocation.time) {
                    bestLocation = l
                }
            }
            if (bestLocation != null) {
                LogUtils.d("LocationUtils", "Location found via native LocationManager: lng=${bestLocation.longitude}, lat=${bestLocation.latitude}")
                onResult(bestLocation.longitude.toString(), bestLocation.latitude.toString())
                // Returning here keeps the fused request from starting, so the callback fires
                // once, synchronously.
                return
            }
        } catch (e: Exception) {
            // A failure here is only logged, and the fused client is tried next instead of
            // reporting "0","0".
            LogUtils.e("LocationUtils", "Native LocationManager failed: ${e.message}")
        }

        // 2. Fall back to the FusedLocationProviderClient
        try {
            val locationProviderClient = LocationServices.getFusedLocationProviderClient(context)
            LogUtils.d("LocationUtils", "Requesting location via FusedLocationClient. priority=${Priority.PRIORITY_BALANCED_POWER_ACCURACY}")
            
            // Only priority is set, so the builder's defaults apply to duration and maximum age.
            val request = CurrentLocationRequest.Builder()
                .setPriority(Priority.PRIORITY_BALANCED_POWER_ACCURACY)
                .build()
                
            // No cancellation token is passed, so this request cannot be cancelled from here.
            val task = locationProviderClient.getCurrentLocation(request, null)
            
            // These listeners fire after requestLocation has returned, so on this path the result
            // is asynchronous.
            task.addOnSuccessListener(TaskExecutors.MAIN_THREAD) { location ->
                onCurrentLocationResult(onResult, locationProviderClient, location)
            }
            task.addOnFailureListener(TaskExecutors.MAIN_THREAD) { e -> onCurrentLocationError(onResult, e) }
        } catch (e: Exception) {
            // Reached only if setting up the fused request throws. Asynchronous failures go
            // through onCurrentLocationError instead.
            LogUtils.e("LocationUtils", "FusedLocationClient error: ${e.message}")
            onResult("0", "0")
        }
    }

    /**
     * Reports a failed last-location fallback query as "0","0".
     */
    private fun onLastLocationError(function: (String, String) -> Unit, e: Exception) {
        LogUtils.e("LocationUtils", "lastLocation failed: ${e.message}")
        function("0", "0")
    }

    /**
     * Reports a failed getCurrentLocation task as "0","0".
     */
    private fun onCurrentLocationError(function: (String, String) -> Unit, e: Exception) {
        LogUtils.e("LocationUtils", "getCurrentLocation failed: ${e.message}")
        function("0", "0")
    }

    /**
     * Despite its name, task is the fused client. A non-null fix ends the flow. A null one starts
     * a second asynchronous query, whose success or failure decides the callback.
     */
    private fun onCurrentLocationResult(function: (String, String) -> Unit, task: FusedLocationProviderClient, location: Location?) {
        if (location != null) {
            LogUtils.d("LocationUtils", "Location found via getCurrentLocation: lng=${location.longitude}, lat=${location.latitude}")
            function(location.longitude.toString(), location.latitude.toString())
            return
        }
        LogUtils.d("LocationUtils", "getCurrentLocation returned null, attempting lastLocation")
        // The lint suppression sits on the local declaration because the permission-checked getter
        // is read here, outside requestLocation.
        @SuppressLint("MissingPermission")
        val task2 = task.lastLocation
        task2.addOnSuccessListener(TaskExecutors.MAIN_THREAD, OnSuccessListener { lastLocation ->
            if (lastLocation != null) {
                LogUtils.d("LocationUtils", "Location found via lastLocation: lng=${lastLocation.longitude}, lat=${lastLocation.latitude}")
                function(lastLocation.longitude.toString(), lastLocation.latitude.toString())
            } else {
                LogUtils.d("LocationUtils", "lastLocation also returned null")
                function("0", "0")
            }
        })
        // Unlike the success listener, this one passes no executor.
        task2.addOnFailureListener { e -> onLastLocationError(function, e) }
    }

    /** Hands a fix to the (longitude, latitude) callback, or "0","0" when there is none. */
    fun handleLocation(callback: Function2<*, *, *>, location: Location?) {
        // The callback is assumed to take two Strings. Because of type erasure, the cast checks
        // only that it is a Function2.
        @Suppress("UNCHECKED_CAST")
        val onResult = callback as (String, String) -> Unit
        if (location != null) {
            onResult(location.longitude.toString(), location.latitude.toString())
        } else {
            onResult("0", "0")
        }
    }
}
