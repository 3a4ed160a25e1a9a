/*
 * Builds a FaceHelper loaded with the staff faces returned by OfficeDB.getAllStaffFace.
 * initFaceHelper first creates or empties a face folder under the app's files directory. For each
 * face it decodes the encoded photo into a Bitmap and writes it as <faceId>.png. It then reads
 * that file back with OpenCV imread into a Mat and registers the Mat with the helper under the
 * face id. The PNG round trip is how a Bitmap becomes a Mat here, so each file must be written
 * before imread runs.
 */
package com.cyvoria.cgg.office.face;

import android.content.Context;
import android.graphics.Bitmap;

import com.cyvoria.cgg.office.util.ImageUtils;
import com.cyvoria.cgg.office.db.OfficeDB;
import com.cyvoria.cgg.office.face.facelib.FaceHelper;
import com.cyvoria.cgg.office.model.StaffFace;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.opencv.core.Mat;
import org.opencv.imgcodecs.Imgcodecs;

/**
 * 人脸识别
 */
public class FaceUtil {

    private static final String FACE_FOLDER_NAME = "face";
    private static final String PICTURE_FORMAT = ".png";

    /**
     * 获取face目录路径
     *
     * @param context 上下文
     * @return face目录路径
     */
    private static String getFaceFolderPath(Context context) {
        return getRootPath(context)
                + File.separator
                + FACE_FOLDER_NAME;
    }

    /**
     * 获取图片路径
     *
     * @param context 上下文
     * @param picId   人脸ID
     * @return 图片路径
     */
    private static String getFacePath(Context context, long picId) {
        return getFaceFolderPath(context)
                + File.separator
                + String.valueOf(picId)
                + PICTURE_FORMAT;
    }

    /**
     * 获取应用文件根目录
     */
    private static String getRootPath(Context context) {
        return context.getFilesDir().getPath();
    }

    /**
     * 初始化face目录：不存在则创建，存在则清空
     */
    private static void initFaceFolder(Context context) {
        File folder = new File(getFaceFolderPath(context));
        if (!folder.exists()) {
            folder.mkdir();
        } else {
            // Only direct children are deleted; File.delete does not remove a non-empty
            // subdirectory.
            if (folder.isDirectory()) {
                for (File child : folder.listFiles()) {
                    child.delete();
                }
            }
        }
    }

    /**
     * 初始化面部识别器
     *
     * @param context 上下文
     * @return 面部识别器，创建失败时可能为null
     */
    public static FaceHelper initFaceHelper(Context context) {
        //初始化face目录
        initFaceFolder(context);
        // Stays null if the FaceHelper constructor throws. If a later face throws IOException, the
        // helper is returned holding only the faces added before it.
        FaceHelper faceHelper = null;
        try {
            faceHelper = new FaceHelper(context);
            for (StaffFace oneFace : OfficeDB.getAllStaffFace()) {
                Bitmap bitmap = ImageUtils.decodeBitmap(oneFace.getEncodedPhoto());
                saveBitmapToPng(context, bitmap, oneFace.getFaceId());
                Mat matFace = Imgcodecs.imread(getFacePath(context, oneFace.getFaceId()));
                faceHelper.addFaceModel(matFace, oneFace.getFaceId());
                // Freeing the Bitmap and Mat on each pass keeps memory to one photo at a time.
                bitmap.recycle();
                matFace.release();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return faceHelper;
    }

    /**
     * 将Bitmap保存为PNG文件
     * @param context 上下文
     * @param bitmap  图片
     * @param key     人脸ID，用作文件名
     * @return 保存的文件
     */
    private static File saveBitmapToPng(Context context, Bitmap bitmap, long key) {
        // For example, id 42 becomes files/face/42.png.
        File photoFile = new File(getFacePath(context, key));
        // The stream is closed even when writing fails.
        try (BufferedOutputStream bos = new BufferedOutputStream(
                new FileOutputStream(photoFile))) {
            // The quality value is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The File is returned even when writing failed, so its return does not prove the PNG
        // exists.
        return photoFile;
    }
}
