package com.quanora.payload.proto.converter;

import org.apache.log4j.Logger;

/**
 * Base class for all Protobuf converters.  Holds the logWriter 
 * shared by subclasses.
 */
public abstract class Converter {
	public Logger logWriter;

	public Converter(Logger logWriter) {
		// A null logger is replaced by one named after the concrete subclass, so logWriter is set
		// after construction.
		if (logWriter == null) {
			logWriter = Logger.getLogger(this.getClass());
		}
		
		this.logWriter = logWriter;
	}
	
	public Logger getLogWriter() {
		return logWriter;
	}

	public void setLogWriter(Logger logWriter) {
		this.logWriter = logWriter;
	}
}
