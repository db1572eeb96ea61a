package com.quanora.payload.proto;

import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.quanora.payload.interfaces.PayloadProcessor;
import com.quanora.payload.proto.exceptions.OnsetProtoException;

import org.apache.log4j.Logger;

/**
 * The PayloadProcessorProto takes in protobuf data in bytes or a protobuf message and
 * converts it to a config record or bytes.
 */
public class PayloadProcessorProto implements PayloadProcessor {
	private static Logger log = Logger.getLogger(PayloadProcessorProto.class);

	/**
	 * Every extension of the project's .proto files, so that the converters' getExtension calls
	 * find what the device sent.
	 */
	private static final ExtensionRegistry registry = ExtensionRegistry.newInstance();

	static {
		ConfigPb.registerAllExtensions(registry);
		AlarmPb.registerAllExtensions(registry);
		CommandPb.registerAllExtensions(registry);
		DataPb.registerAllExtensions(registry);
		CellModemPb.registerAllExtensions(registry);
		ObusPb.registerAllExtensions(registry);
		AnalogPb.registerAllExtensions(registry);
		SrwModulePb.registerAllExtensions(registry);
		RelayPb.registerAllExtensions(registry);
	}

	/**
	 * @see com.quanora.payload.interfaces.PayloadProcessor#encode(Object)
	 */
	@Override
	public Object encode(Object data) {
		if (data == null) {
			log.info("There is not data to encode.");
			return null;
		}
		// Any other non-null type than a protobuf message throws ClassCastException here.
		byte[] bytes = ((Message) data).toByteArray();

		log.info("Encoded the protobuf message into bytes.");

		return bytes;
	}

	/**
	 * @see com.quanora.payload.interfaces.PayloadProcessor#decode(Object)
	 * @throws OnsetProtoException when the bytes are not a config record
	 */
	@Override
	public Object decode(Object data) {
		if (data == null) {
			log.info("There is not data to decode.");
			return null;
		}
		try {
			// Non-null input must be a byte[]; anything else throws ClassCastException.
			ConfigPb.ConfigRecord configRecord = ConfigPb.ConfigRecord.parseFrom((byte[]) data, registry);

			log.info("Decoded the bytes into a config record.");

			return configRecord;
		} catch (InvalidProtocolBufferException ipbe) {
			log.error(ipbe.getMessage(), ipbe);
			throw new OnsetProtoException("Protobuf Parse Error: " + ipbe.getMessage(), ipbe);
		}
	}
}
