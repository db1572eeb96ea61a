/*
 * Copies cell modem identifiers from the module info and settings protos onto the deployment's
 * device.
 */
package com.quanora.payload.proto.converter;

import com.quanora.aurora.entity.Deployments;
import com.quanora.payload.proto.CellModemPb;

import org.apache.log4j.Logger;

public class CellularConfigConverter extends Converter {

	public CellularConfigConverter(Logger logWriter) {
		super(logWriter);
	}

	public void cellConfigProto2Pojo(CellModemPb.CellModemModuleInfo cellInfo,
			CellModemPb.CellModemModuleSettings cellSettings, Deployments deployment,
			boolean hasUserSettingsPending) {

		// While user settings are pending, the stored phone number and ICCID are kept, but IMEI
		// and IMSI are overwritten every time.
		if (!hasUserSettingsPending) {

			deployment.getDeviceId().setCellPhoneNumber(
					cellSettings.getPhoneNumber());

			deployment.getDeviceId().setIccid(cellInfo.getICCID());
		}

		deployment.getDeviceId().setImei(cellInfo.getIMEI());
		deployment.getDeviceId().setImsi(cellInfo.getIMSI());

	}
}
