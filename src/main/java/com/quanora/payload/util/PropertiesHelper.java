package com.quanora.payload.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/**
 * Loads each named properties file at most once per JVM, either into Log4j or into the system
 * properties.
 */
public class PropertiesHelper {

    private static PropertiesHelper instance = null;
    /**
     * A file name is added only after its load succeeds, so a file whose load threw is tried again
     * on the next call.
     */
    private static List<String> loadedFiles = new ArrayList<String>();
    /**
     * Construct the singleton
     */
    private PropertiesHelper() {

    }

    /**
     * Implement the singleton pattern
     *
     * @return PropertiesHelper singleton
     */
    public synchronized static PropertiesHelper getInstance(String file, boolean isLog4j) {

        // If property file has not been loaded yet
        if (!loadedFiles.contains(file)) {
            // Allocate the singleton
            instance = new PropertiesHelper();

            // Loading works on static state only, so the returned instance holds nothing itself; a
            // new one is made for each file loaded for the first time.
            try {
                // Load the property files
                loadProperties(file, isLog4j);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }

            loadedFiles.add(file);
        }

        // Return the singleton
        return instance;
    }

    /**
     * Load the given properties file.
     *
     * @param fileName the fileName of the property file to load
     */
    private static void loadProperties(String fileName, boolean isLog4j) {
        System.out.println("Loading properties file: " + fileName);
        // Create an object to hold all of the loaded properties
        Properties properties = new Properties();
        InputStream is = null;
        try {
            // If loading properties from the command line
            String propertiesPath = System.getProperty("properties");
            // The -Dproperties value is put directly in front of the file name, so it needs a
            // trailing separator, e.g. "conf/" + "app.properties" gives "conf/app.properties".
            if (propertiesPath != null) {
                is = new FileInputStream( new File( propertiesPath + fileName ) );
                properties.load(is);
            }
            // Else loading the default properties packaged with the
            // executable
            else {
                // Get properties input stream
                is = PropertiesHelper.class.getResourceAsStream(fileName);
                // Load the properties from the stream
                properties.load(is);
            }
            // A Log4j file only configures logging. Any other file is copied into the system
            // properties, replacing any keys already set.
            if(isLog4j) {
                // Configure the Log4J logger
                PropertyConfigurator.configure(properties);
            }
            else {
                for (Enumeration e = properties.propertyNames(); e.hasMoreElements(); ) {
                    String key = (String)e.nextElement();
                    System.setProperty(key, properties.getProperty(key));
                }
            }


        } catch (Exception e) {
            // Any failure ends up here, including a classpath resource that is not found, because
            // Properties.load then gets a null stream. The cause is kept only as text in the
            // message.
            throw new RuntimeException("Properties Error: " + e);
        } finally {
            // Close properties input stream
            try {
                // The stream stays null when opening the file failed.
                if (is != null) {
                    is.close();
                }
            } catch (Exception ex) {
                // Do nothing
            }

        }

        // Finally, log that the properties file successfully loaded
        Logger log = Logger.getLogger(PropertiesHelper.class);
        // This is logged after configuring, so a Log4j file's own settings already apply to this
        // message.
        log.info("Loaded properties file: " + fileName);
    }
}
