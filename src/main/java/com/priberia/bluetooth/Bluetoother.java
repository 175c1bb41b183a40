/*
 * Starts and ends Bluetooth, registers listeners, picks a client or server role and selects a
 * device by name.
 */
package com.priberia.bluetooth;

public interface Bluetoother {
	public boolean bluetoothStarted();
	public boolean startBluetooth();
	public void endBluetooth();
	
	public void addBluetoothListener(BluetoothListener listener);
	public void beClient();
	public void beServer();
	public void selectDevice(String name);
}
