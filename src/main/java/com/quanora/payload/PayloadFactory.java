package com.quanora.payload;

import com.quanora.payload.dtf.FactoryDtf;
import com.quanora.payload.exi.FactoryExi;
import com.quanora.payload.hobo.FactoryHobo;
import com.quanora.payload.interfaces.PayloadProcessor;
import com.quanora.payload.json.FactoryJson;
import com.quanora.payload.proto.FactoryProto;
import com.quanora.payload.xml.FactoryXML;

/**
 * The PayloadFactory returns the appropriate factory based on a version number.
 * EXI 1
 * PROTO 2
 * XML 3
 * DTF 4
 * HOBOProto 5
 * JSON 6
 * Any other version falls back to PROTO.
 */
public abstract class PayloadFactory {

    public abstract PayloadProcessor getPayloadProcessor();

    /**
     * Get the appropriate PayloadFactory based on the version number.
     *
     * @param version
     * @return PayloadFactory the appropriate payload factory
     */
    public static PayloadFactory getPayloadFactory(int version) {
        // A version outside 1 to 6, including 0 and negatives, falls through to the PROTO factory
        // below, so this method never returns null and never reports an unknown version.
        PayloadFactory factory = null;
        // Each call builds a new factory; nothing is cached or shared between callers.
        switch (version) {
            case 1:
                factory = new FactoryExi();
                break;
            case 2:
                factory = new FactoryProto();
                break;
            case 3:
                factory = new FactoryXML();
                break;
            case 4:
                factory = new FactoryDtf();
                break;
            case 5:
                factory = new FactoryHobo();
                break;
            case 6:
                factory = new FactoryJson();
                break;
            default:
                factory = new FactoryProto();
                break;
        }
        return factory;
    }
}
