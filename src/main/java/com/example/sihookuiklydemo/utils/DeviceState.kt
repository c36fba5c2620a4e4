package com.example.sihookuiklydemo.utils

/**
 * Connection state of the page's device. The native side sends the state as an ordinal (0
 * connected, 1 disconnected, 2 connecting), so the order of the first three must stay.
 * UNCONNECTED is a page's state before the first report.
 */
enum class DEVICESTATE {
    CONNECTED,
    DISCONNECTED,
    CONNECTING,
    UNCONNECTED
}
