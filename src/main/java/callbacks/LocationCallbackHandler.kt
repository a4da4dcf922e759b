package callbacks

import com.torlavel.ph.util.DeviceUtils
import com.torlavel.ph.util.LogUtils

/**
 * Receives the (longitude, latitude) pair from LocationUtils.requestLocation and stores it in the
 * device parameters, which send it as `lo`/`la` with every request. The main screen creates it
 * with kind 3.
 */
class LocationCallbackHandler(val target: Any?, val kind: Int) : (String, String) -> Unit {
    override fun invoke(longitude: String, latitude: String) {
        LogUtils.d("MainActivity", "Location updated: lng=$longitude, lat=$latitude")
        DeviceUtils.updateLocation(longitude, latitude)
    }
}
