/*
 * Seeds the entity facades with the lookup rows the payload tests need and builds a full
 * deployment graph on top of them. The rows are two products, two comm plans, the sampling and
 * logging interval types, one data type per enum value and one module per module code. fillTables
 * must run before deployment(), because deployment() takes its product, comm plan and interval
 * type from the facades and would find nothing otherwise. Links in the graph are set in both
 * directions (device and deployment, device and sensor, alarm and deployment, alarm and
 * condition), so converters can walk it from either end. alarm and modifier build rows without
 * touching any facade.
 */
package com.quanora.payload;

import com.quanora.aurora.entity.AlarmConditionTypes;
import com.quanora.aurora.entity.AlarmConditions;
import com.quanora.aurora.entity.Alarms;
import com.quanora.aurora.entity.CommPlans;
import com.quanora.aurora.entity.ConditionValueModifiers;
import com.quanora.aurora.entity.DataTypes;
import com.quanora.aurora.entity.DeploymentIntervals;
import com.quanora.aurora.entity.Deployments;
import com.quanora.aurora.entity.DeviceFamilies;
import com.quanora.aurora.entity.DeviceSensors;
import com.quanora.aurora.entity.Devices;
import com.quanora.aurora.entity.IntervalTypes;
import com.quanora.aurora.entity.MeasurementTypes;
import com.quanora.aurora.entity.Modules;
import com.quanora.aurora.entity.OnsetEntityEnums;
import com.quanora.aurora.entity.ProductMeasures;
import com.quanora.aurora.entity.Products;
import com.quanora.aurora.entity.Sensors;
import com.quanora.aurora.entity.UnitsOfMeasure;
import com.quanora.aurora.entity.manager.CommPlansFacade;
import com.quanora.aurora.entity.manager.DataTypesFacade;
import com.quanora.aurora.entity.manager.DeploymentsFacade;
import com.quanora.aurora.entity.manager.DeviceSensorsFacade;
import com.quanora.aurora.entity.manager.IntervalTypesFacade;
import com.quanora.aurora.entity.manager.ModulesFacade;
import com.quanora.aurora.entity.manager.ProductsFacade;
import com.quanora.payload.util.PropertiesHelper;

import java.util.Date;

/**
 * The rows of the stand-in tables, and a stored deployment built from them, shared by the tests
 * and the example.
 */
public class TestData {
	/** Product code of the temperature sensor, with one measure: Temperature in °C. */
	public static final String SENSOR_PRODUCT = "S-TMB";
	/** Product code of the station. */
	public static final String STATION_PRODUCT = "RX3000";
	/** A 12-month comm plan (id 7) and an open-ended one (id 8). */
	public static final String PLAN = "100";
	public static final String OPEN_PLAN = "200";
	/** Id of the stored deployment and of its one stored device sensor. */
	public static final int DEPLOYMENT_ID = 1;
	public static final int DEVICE_SENSOR_ID = 5;

	/**
	 * Read and written only inside the synchronized fillTables, so tests in any order or thread
	 * fill the tables once per JVM.
	 */
	private static boolean filled = false;

	/**
	 * Fills the stand-in tables once per JVM and loads payload.properties.
	 */
	public static synchronized void fillTables() {
		if (filled) {
			return;
		}
		// Set before any row is inserted, so an exception partway through leaves later calls
		// returning at once instead of inserting the same rows again.
		filled = true;
		// Properties are loaded first, ahead of any facade call.
		PropertiesHelper.getInstance("/payload.properties", false);

		MeasurementTypes temperature = new MeasurementTypes();
		temperature.setMeasurementType("Temperature");
		UnitsOfMeasure celsius = new UnitsOfMeasure();
		celsius.setUnitOfMeasure("°C");
		// The sensor product's single measure pairs Temperature with °C. deployment() later takes
		// the sensor's measurement type from the first entry of this collection.
		ProductMeasures measure = new ProductMeasures();
		measure.setMeasurementTypeId(temperature);
		measure.setUnitOfMeasureId(celsius);
		Products sensorProduct = product(1, SENSOR_PRODUCT, "Smart Sensor");
		sensorProduct.getProductMeasuresCollection().add(measure);
		ProductsFacade productsFacade = new ProductsFacade();
		productsFacade.create(sensorProduct);
		productsFacade.create(product(2, STATION_PRODUCT, "Station"));

		CommPlansFacade commPlansFacade = new CommPlansFacade();
		// Plan 100 has a duration of 12 and plan 200 a duration of -1, matching the 12-month and
		// open-ended plans named in the PLAN comment.
		commPlansFacade.create(commPlan(7, PLAN, 12));
		commPlansFacade.create(commPlan(8, OPEN_PLAN, -1));

		IntervalTypesFacade intervalTypesFacade = new IntervalTypesFacade();
		// Ids come from the enum, so lookups by OnsetEntityEnums ids, such as the LOGGING lookup
		// in deployment(), find these rows.
		intervalTypesFacade.create(intervalType(OnsetEntityEnums.IntervalTypes.SAMPLING.getId(), "Sampling"));
		intervalTypesFacade.create(intervalType(OnsetEntityEnums.IntervalTypes.LOGGING.getId(), "Logging"));

		DataTypesFacade dataTypesFacade = new DataTypesFacade();
		// One bare row per DataTypes enum value and one module per ModuleCode, so any enum id a
		// converter resolves has a row, with only the id set.
		for (OnsetEntityEnums.DataTypes dataType : OnsetEntityEnums.DataTypes.values()) {
			dataTypesFacade.create(new DataTypes(dataType.getId()));
		}
		ModulesFacade modulesFacade = new ModulesFacade();
		for (OnsetEntityEnums.ModuleCode moduleCode : OnsetEntityEnums.ModuleCode.values()) {
			Modules module = new Modules();
			module.setId(moduleCode.getId());
			modulesFacade.create(module);
		}

		// The single device sensor is stored on its own after the deployment, so that lookups by
		// DEVICE_SENSOR_ID find that same object.
		Deployments deployment = deployment();
		new DeploymentsFacade().create(deployment);
		new DeviceSensorsFacade().create(deployment.getDeviceId().getDeviceSensorsCollection().get(0));
	}

	/**
	 * A stored deployment (id 1) of station 20001234 on the 12-month plan, logging every 600 s,
	 * with a battery alarm and one active temperature sensor (id 5, uid 3, serial 20005678-1).
	 */
	public static Deployments deployment() {
		Deployments deployment = new Deployments();
		deployment.setId(DEPLOYMENT_ID);
		deployment.setTimeZone("Europe/Paris");
		deployment.setDescription("Roof station");
		deployment.setActivateAt(new Date(1700000000000L));
		deployment.setIsActive((short) 1);

		Devices device = new Devices();
		device.setId(10);
		device.setSerialNumber("20001234");
		device.setBatteryPercentage((short) 87);
		// Product and comm plan are fetched from the facades rather than built here, so they are
		// the very rows the tests compare with assertSame. fillTables must have run first.
		device.setProductId(new ProductsFacade().findByProductCode(STATION_PRODUCT));
		device.setCommPlanId(new CommPlansFacade().findByPlanNum(PLAN));
		device.setUid(1);
		// The device lists the deployment and the deployment points back at the device, so both
		// directions agree.
		device.getDeploymentsCollection().add(deployment);
		deployment.setDeviceId(device);

		DeploymentIntervals logging = new DeploymentIntervals();
		logging.setId(20);
		// 600000 ms is the 600 s logging interval. An update that sends no interval times its
		// readings by it, so the second reading lands at BASE + 600000 in the EXI test.
		logging.setAmount(600000L);
		logging.setIsActive(true);
		logging.setIntervalTypeId(new IntervalTypesFacade().findById(OnsetEntityEnums.IntervalTypes.LOGGING.getId()));
		deployment.getDeploymentIntervalsCollection().add(logging);

		Sensors sensor = new Sensors();
		sensor.setId(30);
		sensor.setSerialNumber("20005678-1");
		sensor.setProductId(new ProductsFacade().findByProductCode(SENSOR_PRODUCT));
		// The measurement type is the product's first and only measure, Temperature.
		sensor.setMeasurementTypeId(sensor.getProductId().getProductMeasuresCollection().iterator().next().getMeasurementTypeId());
		DeviceSensors deviceSensor = new DeviceSensors();
		deviceSensor.setId(DEVICE_SENSOR_ID);
		deviceSensor.setUid(3);
		deviceSensor.setIsActive(true);
		deviceSensor.setSensorId(sensor);
		deviceSensor.setDeviceId(device);
		deviceSensor.setSensorNotes("North wall");
		device.getDeviceSensorsCollection().add(deviceSensor);

		// Alarm id 40 also becomes uid 40, and its single condition gets id 41.
		Alarms alarm = alarm(40, "Battery low", OnsetEntityEnums.AlarmConditionType.BATTERY_LOW, "Battery Low");
		alarm.setDeploymentId(deployment);
		deployment.getAlarmsCollection().add(alarm);
		return deployment;
	}

	/**
	 * A condition value modifier row.
	 */
	public static ConditionValueModifiers modifier(OnsetEntityEnums.ConditionValueModifier modifier, String name) {
		ConditionValueModifiers conditionValueModifier = new ConditionValueModifiers();
		conditionValueModifier.setId(modifier.getId());
		conditionValueModifier.setConditionValueModifier(name);
		return conditionValueModifier;
	}

	/**
	 * An active, untripped alarm (uid = id) with one active condition of the given type,
	 * modifier Below.
	 */
	public static Alarms alarm(int id, String title, OnsetEntityEnums.AlarmConditionType type, String typeName) {
		// The condition type takes the enum's id, and typeName is stored as its alarm type text.
		AlarmConditionTypes conditionType = new AlarmConditionTypes(type.getId());
		conditionType.setAlarmType(typeName);
		AlarmConditions condition = new AlarmConditions();
		// The condition id is the alarm id plus one, so alarm 40 gives 41 and alarm 9150 gives
		// 9151.
		condition.setId(id + 1);
		condition.setIsActive((short) 1);
		condition.setConditionTypeId(conditionType);
		condition.setConditionValueModifierId(modifier(OnsetEntityEnums.ConditionValueModifier.BELOW, "Below"));
		condition.setSampleCount(1);
		Alarms alarm = new Alarms();
		alarm.setId(id);
		alarm.setUid(id);
		alarm.setAlarmTitle(title);
		alarm.setIsActive((short) 1);
		alarm.setIsTripped(false);
		alarm.getAlarmConditionsCollection().add(condition);
		// The back-link from condition to alarm completes the two-way link.
		condition.setAlarmId(alarm);
		return alarm;
	}

	private static Products product(int id, String code, String family) {
		DeviceFamilies deviceFamily = new DeviceFamilies();
		deviceFamily.setDeviceFamily(family);
		Products product = new Products();
		product.setId(id);
		product.setProductCode(code);
		// The product name joins code and family with a space, for example "S-TMB Smart Sensor".
		product.setProduct(code + " " + family);
		product.setManufacturer("Quanora");
		// A new family row is built on each call, so the two products do not share one.
		product.setDeviceFamilyId(deviceFamily);
		return product;
	}

	private static CommPlans commPlan(int id, String planNum, int duration) {
		CommPlans commPlan = new CommPlans();
		commPlan.setId(id);
		commPlan.setPlanNum(planNum);
		commPlan.setDuration(duration);
		return commPlan;
	}

	private static IntervalTypes intervalType(int id, String name) {
		IntervalTypes intervalType = new IntervalTypes();
		intervalType.setId(id);
		intervalType.setIntervalType(name);
		return intervalType;
	}
}
