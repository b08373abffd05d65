/*
 * Builds and parses the 14-byte BLE advertise payload laid out below. generateAdvertiserData packs
 * fixed header, device and app bytes around an int VIN id from generateVinId. parseAdvertiseData
 * reads the same positions back into an Info holder, splitting nibbles and masking bit fields.
 */
package com.prilania.blecommon.advertiser;

import com.prilania.blecommon.utils.CommonUtils;
import com.prilania.blecommon.utils.ShareLog;

import java.io.ByteArrayOutputStream;

public class BleAdvertiser {
	private static final String TAG = "BleAdvertiser";
	/**
	 * Minimum length parseAdvertiseData accepts; bytes past index 13 are ignored.
	 */
	public static final int MAX_ADVERTISER_DATA_LEN = 14;

	/**
	 * Advertise data layout (14 bytes):
	 * [0] link type (high nibble) | version (low nibble)
	 * [1] manufacturer id
	 * [2..5] vin id
	 * [6] device type
	 * [7] device config
	 * [8] device status
	 * [9] connect ability
	 * [10] trans ability
	 * [11] reserve
	 * [12] app id
	 * [13] app data
	 */

	private static int generateVinId(String vin) {
		// 确定VIN_ID
		String vinId = vin.substring(vin.length() - 6);
		// Needs at least 11 characters and a numeric last six, or substring, charAt or parseInt
		// throws. Example: 10th char '3', 11th '5' and tail "123456" give 3<<26 | 5<<20 | 123456 =
		// 201326592 + 5242880 + 123456 = 206692928.
		char tenAscii = vin.charAt(9);
		char eleventhAscii = vin.charAt(10);
		int number = Integer.parseInt(vinId);

		ShareLog.i(TAG, "number " + number);
		ShareLog.i(TAG, "tenChar " + tenAscii);
		ShareLog.i(TAG, "eleventhChar " + eleventhAscii);

		byte tenCharAsc = (byte) tenAscii;
		byte eleventhCharAsc = (byte) eleventhAscii;

		ShareLog.i(TAG, "tenCharAsc " + tenCharAsc);
		ShareLog.i(TAG, "eleventhCharAsc " + eleventhCharAsc);

		// offsets relative to '0'
		int tenCharAscOffset = tenCharAsc - 48;
		int eleventhCharAscOffset = eleventhCharAsc - 48;
		ShareLog.i(TAG, "tenCharAscOffset " + tenCharAscOffset);
		ShareLog.i(TAG, "eleventhCharAscOffset " + eleventhCharAscOffset);

		// A six-digit tail is at most 999999, below 2^20, so it stays clear of the offsets placed
		// at bit 20 and bit 26.
		number |= tenCharAscOffset << 26;
		number |= eleventhCharAscOffset << 20;

		ShareLog.i(TAG, "number " + number);

		return number;
	}

	/**
	 * Color and model are only logged, not written. The VIN id takes as many bytes as
	 * CommonUtils.intToBytes returns. The first byte is LINK_TYPE << 4 | VERSION = 1 << 4 | 1 =
	 * 0x11.
	 */
	public static byte[] generateAdvertiserData() {
		byte MANUFACTURER_ID = 1;
		byte DEVICE_TYPE = 1;
		byte DEVICE_CONFIG = 1;
		byte DEVICE_STATUS = 3;
		byte CONN_ABILITY = 1;
		byte TRANS_ABILITY = 1;
		byte RESERVING = 0;
		byte APPLICATION_ID = 3;
		byte APPLICATION_SPEC_DATA = 0;

		byte LINK_TYPE =  1;
		byte VERSION = 1;

		int vinData = generateVinId("ec59e8fdb0f111111");
		ShareLog.i(TAG, "vin ec59e8fdb0f111111 " + vinData);

		int color = 1;
		int model = 1;
		ShareLog.i(TAG, "color " + color + " " + 1);
		ShareLog.i(TAG, "model " + model + " " + 1);

		byte[] vinDataBytes = CommonUtils.intToBytes(vinData);

		// 最终组包
		byte firstByte = (byte) (LINK_TYPE << 4 | VERSION);

		ByteArrayOutputStream adBaos = new ByteArrayOutputStream();
		adBaos.write(firstByte);
		adBaos.write(MANUFACTURER_ID);
		adBaos.write(vinDataBytes, 0, vinDataBytes.length);
		adBaos.write(DEVICE_TYPE);
		adBaos.write(DEVICE_CONFIG);
		adBaos.write(DEVICE_STATUS);
		adBaos.write(CONN_ABILITY);
		adBaos.write(TRANS_ABILITY);
		adBaos.write(RESERVING);
		adBaos.write(APPLICATION_ID);
		adBaos.write(APPLICATION_SPEC_DATA);
		byte[] advertiserData =  adBaos.toByteArray();
		return advertiserData;
	}

	/**
	 * Returns null for null or short input. Unmasked single bytes are sign-extended, so byte
	 * values of 0x80 or more come out negative.
	 */
	public static Info parseAdvertiseData(byte[] advertiseData) {
		if (advertiseData == null || advertiseData.length < MAX_ADVERTISER_DATA_LEN) {
			return null;
		}

		Info advInfo = new Info();
		byte firstByte = advertiseData[0];
		// Masking with 0xFF before the shift avoids sign extension: byte 0xF1 gives link type 15,
		// not -1.
		advInfo.mLinkType = (firstByte & 0xFF) >> 4;
		advInfo.mVersion = firstByte & 0x0F;
		advInfo.mManufacturerId = advertiseData[1];
		advInfo.mVinId = CommonUtils.byteToString(advertiseData, 2, 4);
		// Keeps the low 6 bits, e.g. 0xC5 gives 5; device config on the next line keeps the low 5
		// bits.
		advInfo.mDeviceType = advertiseData[6] & 0x3F;
		advInfo.mDeviceConfig = advertiseData[7] & 0x1F;
		advInfo.mDeviceStatus = advertiseData[8];
		advInfo.mConnectAbility = advertiseData[9];
		advInfo.mTransAbility = advertiseData[10];
		advInfo.mReserve = advertiseData[11];
		advInfo.mAppId = advertiseData[12];
		advInfo.mAppData = advertiseData[13];

		// Low nibble of the app data byte, e.g. 0x23 gives 3; carRcReserved is not set here and
		// stays 0.
		advInfo.carRcVersion = (int)advInfo.mAppData & 0xF;

		return advInfo;
	}

	public static class Info {
		public int mLinkType;
		public int mVersion;
		public int mManufacturerId;
		public String mVinId;
		public int mDeviceType;
		public int mDeviceConfig;
		public int mDeviceStatus;
		public int mConnectAbility;
		public int mTransAbility;
		public int mReserve;
		public int mAppId;
		public int mAppData;


		public int carRcVersion;
		public int carRcReserved;

		@Override
		public String toString() {
			return "Info{" +
					"mLinkType=" + mLinkType +
					", mVersion=" + mVersion +
					", mManufacturerId=" + mManufacturerId +
					", mVinId='" + mVinId + '\'' +
					", mDeviceType=" + mDeviceType +
					", mDeviceConfig=" + mDeviceConfig +
					", mDeviceStatus=" + mDeviceStatus +
					", mConnectAbility=" + mConnectAbility +
					", mTransAbility=" + mTransAbility +
					", mReserve=" + mReserve +
					", mAppId=" + mAppId +
					", mAppData=" + mAppData +
					", carRcVersion=" + carRcVersion +
					", carRcReserved=" + carRcReserved +
					'}';
		}
	}
}
