/*
 * Callbacks for discovered device names and for the streams of a newly established connection.
 */
package com.priberia.bluetooth;

import com.priberia.IOStreams;

public interface BluetoothListener {
	public void deviceDiscovered(String name);
	public void connectionEstablished(IOStreams stream);
}
