package com.quanora.payload.exi;

import com.quanora.aurora.entity.Deployments;
import com.quanora.payload.exceptions.OnsetInvalidIdentifierException;
import com.quanora.payload.exceptions.OnsetRequiredElementsException;
import com.quanora.payload.interfaces.PayloadProcessor;
import com.quanora.payload.xml.XMLHandler;
import com.quanora.payload.xml.converter.DeploymentConverter;
import com.quanora.payload.xml.exceptions.OnsetXMLException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.priravio.hobolink.Deployment;
import org.priravio.hobolink.MessageDocument;

/**
 * The PayloadProcessorExi takes in exi data in byes or a pojo and
 * converts it to a pojo or bytes.
 */
public class PayloadProcessorExi implements PayloadProcessor {
	/**
	 * One handler per processor instance, shared by encode and decode.
	 */
	private XMLHandler xmlHandler = new XMLHandler();
	private static Logger log = Logger.getLogger(PayloadProcessorExi.class);

	/**
	 * @see com.quanora.payload.interfaces.PayloadProcessor#encode(Object)
	 */
	@Override
	public Object encode(Object data) {
		DeploymentConverter deploymentConverter = new DeploymentConverter();
		ExiHandler exiHandler = new ExiHandler();
		
        //cast the data back to a onset client deployments
		if (data == null) {
			log.info("There is not data to encode.");
			return null;
		}
        // Any other non-null type throws ClassCastException here.
        Deployments deployment = (Deployments) data;
    	
        log.info("Cast data to an Onset Deployments bean.");
        
        //create a xmlbeans docuemnt
        MessageDocument messageDoc = MessageDocument.Factory.newInstance();
        MessageDocument.Message messageElement = messageDoc.addNewMessage();
        Deployment deploymentElement = messageElement.addNewDeployment();
 
		//convert the data to xmlbeans
		deploymentElement = deploymentConverter.deploymentPojo2DeploymentElement(deployment, deploymentElement);
        
        log.info("Converted Onset beans to xmlbeans.");
        
        //get the xml from the xmlbeans doc
        String xmlDocument = xmlHandler.createMessageXml(messageDoc);
        
        log.info("Got the xml string from the xmlbeans.");
        log.debug("Xml String: " + xmlDocument);
		
        //encode the xml string into exi
		ByteArrayOutputStream baos = exiHandler.encodeExi(xmlDocument, "HOBOlinkSchema.xsd");
		
		log.info("Encoded the EXI into bytes.");
		
		// decode takes these bytes as they are.
		return baos.toByteArray();
	}

	/**
	 * @see com.quanora.payload.interfaces.PayloadProcessor#decode(Object)
	 */
	@Override
	public Object decode(Object data) {
		Map<String, Object> deploymentPojos = new HashMap<String, Object>();
		DeploymentConverter deploymentConverter = new DeploymentConverter();
		ExiHandler exiHandler = new ExiHandler();
        
		//cast the data back to a byte array input stream
		if (data == null) {
			log.info("There is not data to encode.");
			return null;
		}
		// Non-null input must be a byte[]; anything else throws ClassCastException.
		ByteArrayInputStream bais = new ByteArrayInputStream((byte[]) data);
    	
        log.info("Cast data to byte array input stream.");
        
        //decode the exi into an xml string
		String xmlDocument = exiHandler.decodeExi(bais, "HOBOlinkSchema.xsd");
		
		log.info("Decoded the EXI into xml.");
        log.debug("Xml String: " + xmlDocument);
		
        //parse the xmldocument into xmlbeans docuemnt
		MessageDocument.Message messageElement = null;
		// The catch only rethrows, so OnsetXMLException reaches the caller unchanged.
		try {
			messageElement = xmlHandler.parseXml2Beans(xmlDocument);
		} catch (OnsetXMLException oxe) {
			throw oxe;
		}
		
        log.info("Parsed the xml into xmlbeans.");
        
        //convert the data to onset pojos
        try {
	        // A deployment element that carries an id is an update; one without an id is new.
	        if (messageElement.getDeployment().isSetId()) {
				deploymentPojos = deploymentConverter.deploymentElement2DeploymentPojo(
						messageElement.getDeployment(), false);
	        } else {
				deploymentPojos = deploymentConverter.deploymentElement2DeploymentPojo(
						messageElement.getDeployment(), true);
        	}
			
		} catch (OnsetInvalidIdentifierException oiie) {
			// Both converter failures are logged here and then rethrown unchanged.
			log.error(oiie.getMessage(), oiie);
			throw oiie;
        } catch (OnsetRequiredElementsException oree) {
			log.error(oree.getMessage(), oree);
			throw oree;
        }
        
        log.info("Converted the xmlbeans to Onset beans.");
		
		return deploymentPojos;
	}
}
