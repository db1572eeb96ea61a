package com.quanora.payload.xml.converter;

import com.quanora.aurora.entity.Deployments;
import com.quanora.aurora.entity.Observation;
import com.quanora.payload.exceptions.OnsetInvalidIdentifierException;
import com.quanora.payload.exceptions.OnsetRequiredElementsException;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.priravio.hobolink.Deployment;
import org.priravio.hobolink.DeploymentDevice;
import org.priravio.hobolink.DeploymentDevices;

/**
 * Converts deployments between DB POJOs and XML elements.
 */
public class DeploymentConverter {
	
	/**
	 * Converts a Deployments POJO to an XML element
	 * 
	 * The deployment element gets the id, one deployment device converted from the POJO, the timezone and the optional fields.
	 * 
	 * @param deployment a deployment POJO record from the DB
	 * @param deploymentElement an XML element Deployment record
	 * @return the converted XML element Deployment record
	 */
	public Deployment deploymentPojo2DeploymentElement(Deployments deployment, Deployment deploymentElement) {
		// Exactly one DeploymentDevice is written, and it is built from the deployment record
		// itself.
		DeploymentDeviceConverter deploymentDeviceConverter = new DeploymentDeviceConverter();
		// Convert the primary keys and required fields
		deploymentElement.setId(deployment.getId());
		DeploymentDevices deploymentDevicesElement = deploymentElement.addNewDeploymentDevices();
		DeploymentDevice deploymentDeviceElement = deploymentDevicesElement.addNewDeploymentDevice();
		deploymentDeviceElement = deploymentDeviceConverter.deploymentDevicePojo2DeploymentDeviceElement(deployment, deploymentDeviceElement);
		
		deploymentElement.setTimezoneId(deployment.getTimeZone());
		
		// Next optional fields
		if (deployment.getDescription() != null) {
			deploymentElement.setDescription(deployment.getDescription());
		}
		// activateAt is read without a null check and written as epoch milliseconds, unlike the
		// optional fields around it.
		deploymentElement.setActivateAt(deployment.getActivateAt().getTime());
		if (deployment.getUserNotes() != null) {
			deploymentElement.setNotes(deployment.getUserNotes());
		}
		if (deployment.getExpireAt() != null) {
			deploymentElement.setExpireAt(deployment.getExpireAt().getTime());
		}
		
		return deploymentElement;
	}
	
	/**
	 * The XML element to pojo takes in a Deployment XML element as input and converts it to a Deployments POJO record
	 * and the observations of its deployment devices
	 * @param deploymentElement the Deployment XML element to convert
	 * @param isNew whether this is a new deployment or an update
	 * @return a map holding the "deployment" POJO and the list of "observations"
	 */
	public Map<String,Object> deploymentElement2DeploymentPojo(Deployment deploymentElement, boolean isNew) {
		// Returns a map with the keys "deployment" and "observations". Callers must use these keys
		// and cast the values.
		DeploymentDeviceConverter deploymentDeviceConverter = new DeploymentDeviceConverter();
		Map<String,Object> deploymentPojos = new HashMap<String,Object>();
		List<Observation> observations = new ArrayList<Observation>();
		// The id is never set from the element, in either branch.
		Deployments deployment = new Deployments();
		Long timestampBase = null;
		
		// If this is a new deployment then
		if (isNew) {
			try {
				// Validate the deployment before doing anything
				validateDeployment(deploymentElement, true);
			} catch (OnsetRequiredElementsException oree) {
				throw oree;
			}
			// Set timestampBase if exists
			if (deploymentElement.isSetTimestampBase()) {
				timestampBase = deploymentElement.getTimestampBase();
			}
			// New deployments don't set the ID, just set the description if there is one
			if (deploymentElement.isSetDescription()) {
				deployment.setDescription(deploymentElement.getDescription());
			}
			if (deploymentElement.isSetTimezoneId()) {
				deployment.setTimeZone(deploymentElement.getTimezoneId());
			}
			else {
				// UTC is the default timezone
				deployment.setTimeZone("UTC");
				// The element is changed too, so the caller's input element shows the UTC default
				// afterward.
				deploymentElement.setTimezoneId("UTC");
			}
			if (deploymentElement.isSetNotes()) {
				deployment.setUserNotes(deploymentElement.getNotes());
			}
			// activateAt is set to the current time
			deployment.setActivateAt(new Date());
			
			// The created and updated timestamps are set to whatever time it is now
			deployment.setCreatedAt(new Date());
			// createdAt, activateAt and updatedAt each call new Date() separately, so they can
			// differ by a few milliseconds.
			deployment.setUpdatedAt(new Date());
			
			// If there are deployment devices present
			if (deploymentElement.isSetDeploymentDevices()) {
				Map<String,Object> deploymentDevicePojos = new HashMap<String, Object>();
				DeploymentDevices deploymentDevicesElement = deploymentElement.getDeploymentDevices();
				// Get the array of deployment device elements
				DeploymentDevice [] deploymentDeviceElements = deploymentDevicesElement.getDeploymentDeviceArray();
				
				// For each deployment device
				for (int i=0; i<deploymentDeviceElements.length; i++) {
					DeploymentDevice deploymentDeviceElement = deploymentDeviceElements[i];
					// Convert each of the deployment device elements
					try {
						// Because the deployment is new, every device is converted as new (true),
						// whether or not it carries an id.
						deploymentDevicePojos = deploymentDeviceConverter.deploymentDeviceElement2DeploymentDevicePojo(deploymentDeviceElement,true);
					}
					catch (OnsetInvalidIdentifierException oiie) {
						throw oiie;
					}
					catch (OnsetRequiredElementsException oree) {
						throw oree;
					}

					// Grab the contained device and observations out of the map
					deployment.setDeviceId(((Deployments)deploymentDevicePojos.get("deploymentDevice")).getDeviceId());
					// Observations from every device are appended, while the device set just above
					// is replaced on each pass, so the last device's value is kept.
					observations.addAll((List)deploymentDevicePojos.get("observations"));
				}
			}
		}
		// If it's a deployment update then
		else {
			try {
				// Validate the deployment
				validateDeployment(deploymentElement, false);
			} catch (OnsetRequiredElementsException oree) {
				throw oree;
			}
			// Set timestampBase if exists
			if (deploymentElement.isSetTimestampBase()) {
				timestampBase = deploymentElement.getTimestampBase();
			}
			// Update deployments don't set activateAt, just set the description if there is one
			if (deploymentElement.isSetDescription()) {
				deployment.setDescription(deploymentElement.getDescription());
			}
			if (deploymentElement.isSetTimezoneId()) {
				deployment.setTimeZone(deploymentElement.getTimezoneId());
			}
			else {
				// With no timezone in the update, the element is given the new POJO's timezone,
				// which this branch never sets.
				deploymentElement.setTimezoneId(deployment.getTimeZone());
			}
			if (deploymentElement.isSetNotes()) {
				deployment.setUserNotes(deploymentElement.getNotes());
			}
			// Just set expireAt if it is there
			if (deploymentElement.isSetExpireAt()) {
				// expireAt arrives as epoch milliseconds.
				deployment.setExpireAt(new Date(deploymentElement.getExpireAt()));
			}
			
			// updatedAt reflects when the update was made
			deployment.setUpdatedAt(new Date());
			
			// If there are deployment devices present for the update
			if (deploymentElement.isSetDeploymentDevices()) {
				Map<String,Object> deploymentDevicePojos = new HashMap<String, Object>();
				DeploymentDevices deploymentDevicesElement = deploymentElement.getDeploymentDevices();
				// Get the array of deployment device elements
				DeploymentDevice [] deploymentDeviceElements = deploymentDevicesElement.getDeploymentDeviceArray();
				
				// For each deployment device
				for (int i=0; i<deploymentDeviceElements.length; i++) {
					DeploymentDevice deploymentDeviceElement = deploymentDeviceElements[i];
					// Convert each of the deployment device elements depending on whether or not they are allowed to be added
					try {
						// If it's not a new deployment device
						if (deploymentDeviceElement.isSetId()) {
							// Devices with an id are converted as existing ones (false); devices
							// without one are added as new (true).
							deploymentDevicePojos = deploymentDeviceConverter.deploymentDeviceElement2DeploymentDevicePojo(deploymentDeviceElement,false);
						}
						// Else if updating a deployment adding new deployment devices
						else {
							deploymentDevicePojos = deploymentDeviceConverter.deploymentDeviceElement2DeploymentDevicePojo(deploymentDeviceElement,true);
						}
					}
					catch (OnsetInvalidIdentifierException oiie) {
						throw oiie;
					}
					catch (OnsetRequiredElementsException oree) {
						throw oree;
					}

		
					// Grab the contained device and observations out of the map
					deployment.setDeviceId(((Deployments)deploymentDevicePojos.get("deploymentDevice")).getDeviceId());
					observations.addAll((List)deploymentDevicePojos.get("observations"));
				}
			}
		}
	
		// Both keys are always present; the observations list may be empty.
		deploymentPojos.put("deployment", deployment);
		deploymentPojos.put("observations", observations);
		
		return deploymentPojos;
	}
	
	public void validateDeployment(Deployment deploymentElement, boolean isNew) {
		// No validation is currently performed
	}
	
}
