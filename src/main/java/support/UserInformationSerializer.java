package support;

import gui.model.UserInformation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Saves the user's settings in a file of the user's home folder and reads them back.
 */
public class UserInformationSerializer {

    private static final String FILE_NAME = ".spest-user-information.ser";
    private static Logger logger = LoggerFactory.getLogger(UserInformationSerializer.class);

    public static void serializeUserInformation(UserInformation userInformation) {
        try (ObjectOutputStream output = new ObjectOutputStream(new FileOutputStream(getFile()))) {
            output.writeObject(userInformation);
        } catch (IOException e) {
            logger.warn("Unable to save the user information", e);
        }
    }

    /**
     * @return the saved settings, null when there are none or they cannot be read
     */
    public static UserInformation getUserInformation() {
        File file = getFile();
        if (!file.isFile()) {
            return null;
        }
        try (ObjectInputStream input = new ObjectInputStream(new FileInputStream(file))) {
            return (UserInformation) input.readObject();
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            logger.warn("Unable to read the user information", e);
            return null;
        }
    }

    private static File getFile() {
        return new File(System.getProperty("user.home"), FILE_NAME);
    }
}
