package org.bravelin.SexBook.integration.io;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

import org.bravelin.SexBook.R;
import org.bravelin.SexBook.dto.ImageDTO;

/**
 * Classe con i metodi di I/O
 */
public class IO {

    /**
     * Path cartella remota registrazioni
     * @return String
     */
    public static String getStringPathRecFolder() {
        // The path ends with a separator, so a file name can be appended directly.
        String pathStd = Environment.getExternalStorageDirectory().getPath() + File.separator;
        return pathStd + "MySexbook" + File.separator + "recordings" + File.separator;
    }
    /**
     * Path cartella remota immagini
     * @return String
     */
    public static String getStringPathImagesFolder() {
        String pathStd = Environment.getExternalStorageDirectory().getPath() + File.separator;
        return pathStd + "MySexbook" + File.separator + "gallery" + File.separator;
    }
    /**
     * Metodo per la creazione delle cartelle gallery, recordings e backup
     * @return true se tutte le cartelle esistono o sono state create
     */
    public static boolean createDirIfNotExists(final Context context) {
        // flag di creazione cartella
        boolean ret = true;
        // flag per la gestione del toast
        boolean isCreate = false;
        // directory gallery
        final File fileGal = new File(Environment.getExternalStorageDirectory() + File.separator + "MySexbook" + File.separator + "gallery");
        // Each folder is tried even if an earlier one failed, and ret turns false if any mkdirs
        // call fails.
        if (!fileGal.exists()) {
            // toast per informare l'utente sull'inizio della creazione della cArtella
            Toast.makeText(context, R.string.message_toast_fs_create_start, Toast.LENGTH_SHORT).show();
            isCreate = true;
            if (!fileGal.mkdirs()) {
                ret = false;
            }
        }
        // directory gallery.recordings.start
        final File fileRec = new File(Environment.getExternalStorageDirectory() + File.separator + "MySexbook" +
                File.separator + "recordings");
        if (!fileRec.exists()) {
            // toast per informare l'utente sull'inizio della creazione della cArtella
            if(!isCreate) {
                Toast.makeText(context, R.string.message_toast_fs_create_start, Toast.LENGTH_SHORT).show();
                isCreate = true;
            }
            if (!fileRec.mkdirs()) {
                ret = false;
            }
        }
        // directory gallery.backup.start
        final File fileBack = new File(Environment.getExternalStorageDirectory() + File.separator + "MySexbook" +
                File.separator + "backup");
        if (!fileBack.exists()) {
            // toast per informare l'utente sull'inizio della creazione della cArtella
            if(!isCreate) {
                // The backup branch shows the start toast only if no earlier branch did.
                Toast.makeText(context, R.string.message_toast_fs_create_start, Toast.LENGTH_SHORT).show();
                isCreate = true;
            }
            if (!fileBack.mkdirs()) {
                ret = false;
            }
        }
        // The closing toast appears whenever any folder was missing.
        if(isCreate) {
            // toast per informare l'utente sulla fine della creazione della cartella
            Toast.makeText(context, R.string.message_toast_fs_create_ok, Toast.LENGTH_SHORT).show();
        }
        return ret;
    }

    /**
     * Costruct del path formato java.io.file
     * @return
     */
    public static File getFilePathImagesFolder() {
        // estraggo cartella remota immagini
        final String pathImages = IO.getStringPathImagesFolder();
        // istanzio la cartella
        final File fileImages = new File(pathImages);
        // controllo se la directory esiste e nel caso la creo
        if (!fileImages.exists()) {
            // mkdir creates only the last level, so this relies on the MySexbook folder already
            // existing, as createDirIfNotExists makes it with mkdirs. Its result is not checked.
            fileImages.mkdir();
        }
        return fileImages;
    }

    /**
     * Metodo che estrae i file di tipo tn e che si trovano nella directory gallery,
     * potrebbero corrisponedre a background dei template
     * @return ArrayList<ImageDTO>
     */
    public static ArrayList<ImageDTO> getListDirTnImage() {
        // lista da restituire
        final ArrayList<ImageDTO> ret = new ArrayList<>();
        try {
            // estraggo cartella remota immagini
            final File fileImages = getFilePathImagesFolder();
            // listFiles returns null when the folder is missing or unreadable. The exception that
            // follows is caught and the list is returned empty.
            final File [] arrayFile = fileImages.listFiles();
            // Only names containing _tn are kept. The regex drops only the last extension, then
            // every _tn is removed, so abc_tn.jpg yields the id abc.
            for (int i = 0; i < arrayFile.length; i++) {
                // check
                if(arrayFile[i].getName().contains("_tn")) {
                    // file singolo
                    ImageDTO imageDTO = new ImageDTO();
                    // tolgo .jpg
                    final String noTypeImage = arrayFile[i].getName().replaceFirst("[.][^.]+$", "");
                    // tolgo la parola _tn
                    final String partnerImage = noTypeImage.replace("_tn", "");
                    // set
                    imageDTO.setUuID(partnerImage);
                    ret.add(imageDTO);
                }
            }
        } catch (Exception ex) {

        }
        // return
        return ret;
    }
    /**
     * Metodo per il ritorno del download dell'immagine
     * @param uuidPartner
     * @return
     */
    public static Bitmap getImage(final String uuidPartner) {
        // estraggo il path della cartella
        final File pathImages = getFilePathImagesFolder();
        // formattazione file
        final File fileImage = new File(pathImages, uuidPartner + ".jpg");
        // The full image is <uuid>.jpg in the gallery folder.
        return getBitmapFactory(fileImage);
    }
    /**
     * Metodo per il ritorno del download dell'immagine
     * @param imageDTO
     * @return
     */
    public static Bitmap getImage(final ImageDTO imageDTO) {
        return getBitmapFactory(imageDTO.getFileResult());
    }


    /**
     * Metodo per il ritorno del download dell'immagine tn
     * @param uuidPartner
     * @return
     */
    public static Bitmap getTnImage(final String uuidPartner) {
        // estraggo il path della cartella
        final File pathImages = getFilePathImagesFolder();
        // formattazione file
        final File fileImage = new File(pathImages, uuidPartner + "_tn.jpg");
        // The thumbnail is <uuid>_tn.jpg, the name getListDirTnImage reads back.
        return getBitmapFactory(fileImage);
    }
    /**
     * Metodo per il ritorno del download dell'immagine tn
     * @param imageDTO
     * @return
     */
    public static Bitmap getTnImage(final ImageDTO imageDTO) {
        return getBitmapFactory(imageDTO.getFileThumbResult());
    }

    /**
     * Metdodo per la cancellazione del file
     * @param pathDirectory
     * @return
     */
    public static Boolean deleteFile(final String pathDirectory) {
        Boolean ret = false;
        final File fileSL = new File(pathDirectory);
        if (fileSL.exists()) {
            if (fileSL.delete()) {
                ret = true;
            }
        } else {
            // A missing file counts as deleted.
            ret = true;
        }
        return ret;
    }

    /**
     * Metodo per il rename
     * @param oldDirectoryPath
     * @param oldFileNameUniqueID
     * @param newUniqueID
     * @return
     */
    public static Boolean renameFile(final String oldDirectoryPath, final String oldFileNameUniqueID ,final String newUniqueID) {
        // True is returned only when the rename succeeded, and false when the source is missing,
        // renameTo fails or an exception is thrown, for example by a null name.
        Boolean ret = false;
        try {
            final File from = new File(oldDirectoryPath, oldFileNameUniqueID);
            if (from.exists()) {
                final File to = new File(oldDirectoryPath, newUniqueID);
                ret = from.renameTo(to);
            }
        } catch (Exception ex) {
            ret = false;
        }
        return ret;
    }

    /**
     * Metodo per il salvataggio del file video a seguito registrazione
     * @param fileToMove
     * @param newLocation
     * @param fileName
     * @throws IOException
     */
    public static void moveFile(File fileToMove, File newLocation, String fileName) throws IOException {
        // nuovo file
        File dest = new File(newLocation,fileName);
        // dichiaro le var attrezzl fino al blocco finale
        FileChannel outputChannel = null;
        // Copies the source to newLocation/fileName, overwriting any existing file, then deletes
        // the source.
        FileChannel inputChannel = null;
        // proseguo con il try
        try {
            // inizializzo canali di scrittura e lettura
            outputChannel = new FileOutputStream(dest).getChannel();
            inputChannel = new FileInputStream(fileToMove).getChannel();

            // copio il file
            inputChannel.transferTo(0, inputChannel.size(), outputChannel);
            // The input is closed before the source is deleted. Closing it again in finally has no
            // effect.
            inputChannel.close();

            // cancello il vecchio file
            fileToMove.delete();
        } finally {
            if (inputChannel != null) inputChannel.close();
            if (outputChannel != null) outputChannel.close();
        }

    }


    /**
     * Metodo per la verifica esitenza di un file
     * @param pathFile File immagine da verificare
     * @return Ritorno True se il file esiste e false in caso contrario
     */
    public static Boolean ifExistFile(final String pathFile) {
        Boolean ret = false;
        // A null path throws inside the try, so false is returned.
        try {
            File file = new File(pathFile);
            if (file.exists()) {
                ret = true;
            }
        } catch(Exception ex) {}
        return ret;
    }

    // ****************************************************************************************************************************
    /**
     * Estraggo il bitmap dal file
     * @param fileImage
     * @return
     */
    private static Bitmap getBitmapFactory(final File fileImage) {
        // A missing file gives null without decoding, and decodeFile also returns null for data it
        // cannot decode.
        if (!fileImage.exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(fileImage.getAbsolutePath());
    }

}
