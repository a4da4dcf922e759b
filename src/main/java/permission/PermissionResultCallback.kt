package permission

/** QRScanActivity's camera-permission result callback. */
typealias PermissionResultCallback = qrscan.QRScanCallback
