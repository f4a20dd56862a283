/*
 * Collects app-wide helpers in a companion object: reading the stored login record through DBFlow,
 * showing and hiding one shared progress dialog, shrinking and rotating a photo into a JPEG on
 * external storage, writing bitmaps into a cache subfolder, formatting the current date and
 * showing an OK/Cancel prompt. The progress pair shares mProgressHUD, so a second show while a
 * dialog is visible is ignored until isProgressHide clears it. compressImage relies on
 * calculateInSampleSize and getFilename. saveInternalStorage relies on createSignatureDir, which
 * uses deleteDir to clear an existing entry first.
 */
package com.zalnetor.utility

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.media.ExifInterface
import android.os.Environment
import android.support.v7.app.AlertDialog
import com.zalnetor.interface_.OkListner
import com.zalnetor.model.LoginObject
import com.zalnetor.utility.CommonKeysKt.CACHE_FOLDER_NAME
import com.zalnetor.utility.CommonKeysKt.INPUT_DATE_FORMAT
import com.raizlabs.android.dbflow.sql.language.SQLite
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date

class Comman_Methods {
    companion object {

        /**
         * Holds the dialog opened by isProgressShow; isProgressHide sets it back to null after
         * dismissing, so the next show builds a fresh dialog.
         */
        var mProgressHUD: ProgressHUD? = null

        /**
         * Returns the first LoginObject row, or null when the table has no row or the query
         * throws.
         */
        fun getLoginUser(): LoginObject? {
            try {
                return SQLite.select().distinct().from(LoginObject::class.java).querySingle()
            } catch (ex: Exception) {
                ex.printStackTrace()
                return null
            }

        }
        /**
         * Opens a non-cancelable "Please wait" dialog unless the one already held is still
         * showing, so repeated calls while it is visible leave a single dialog on screen.
         */
        fun isProgressShow(mContext: Context) {
            try {
                val hud = mProgressHUD
                if (hud == null) {
                    mProgressHUD = ProgressHUD.show(mContext, "Please wait", false, false)
                } else {
                    if (hud.isShowing)
                        return
                    mProgressHUD = ProgressHUD.show(mContext, "Please wait", false, false)
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        /**
         * Dismisses the held dialog only when it is showing; a held dialog that is not showing
         * stays in the field until isProgressShow replaces it.
         */
        fun isProgressHide() {
            try {
                val hud = mProgressHUD
                if (hud != null && hud.isShowing) {
                    mProgressHUD!!.dismiss()
                    mProgressHUD = null
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        /**
         * Scales the image at filePath to fit within 612 wide by 816 high, applies the EXIF
         * rotation and writes an 80-quality JPEG at a new path from getFilename. Returns that new
         * path, or filePath unchanged if decoding or allocating runs out of memory or writing
         * fails.
         */
        fun compressImage(filePath:String):String{

            var scaledBitmap:Bitmap?=null

            val options:BitmapFactory.Options =BitmapFactory.Options()

            //      by setting this field as true, the actual bitmap pixels are not loaded in the memory. Just the bounds are loaded. If
            //      you try the use the bitmap here, you will get null.
            options.inJustDecodeBounds = true;
            var bmp:Bitmap? =BitmapFactory.decodeFile(filePath,options);

            var actualHeight:Int =options.outHeight
            var actualWidth:Int =options.outWidth;

//      max Height and width values of the compressed image is taken as 816x612

            val maxHeight:Float =816f
            val maxWidth:Float =612f
            // Example: a 3000x2000 landscape photo has imgRatio 1.5, above maxRatio 0.75, so the
            // width branch sets imgRatio to 612/3000 = 0.204, height to 408 and width to 612; an
            // image already within both limits keeps its size.
            var imgRatio:Float =actualWidth.toFloat()/actualHeight
            val maxRatio:Float =maxWidth/maxHeight

//      width and height values are set maintaining the aspect ratio of the image

            if (actualHeight>maxHeight || actualWidth>maxWidth){
                // Images narrower than the target ratio are bounded by height, wider ones by
                // width; an exact ratio match takes the else branch and becomes exactly 612 wide
                // by 816 high.
                if(imgRatio<maxRatio){
                    imgRatio = maxHeight / actualHeight;
                    actualWidth = (imgRatio * actualWidth).toInt();
                    actualHeight = maxHeight.toInt();
                }else if(imgRatio>maxRatio){
                    imgRatio = maxWidth / actualWidth;
                    actualHeight = (imgRatio * actualHeight).toInt();
                    actualWidth = maxWidth.toInt();
                }else{
                    actualHeight = maxHeight.toInt();
                    actualWidth = maxWidth.toInt();

                }
            }

//      setting inSampleSize value allows to load a scaled down version of the original image

            options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight);

//      inJustDecodeBounds set to false to load the actual bitmap
            options.inJustDecodeBounds = false;

//      this options allow android to claim the bitmap memory if it runs low on memory
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inTempStorage = ByteArray(16*1024);

            try{
//          load the bitmap from its path
                bmp = BitmapFactory.decodeFile(filePath, options);
            }catch(exception:OutOfMemoryError) {
                exception.printStackTrace();
                return filePath
            }
            try{
                // The canvas is created at the exact computed size; the sampled bitmap is
                // generally not that size, so it is stretched onto this canvas below.
                scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);

            }catch(exception:OutOfMemoryError) {
                exception.printStackTrace();
                return filePath
            }

            // ratioX and ratioY map the size reported in options after the second decode onto the
            // target size, and the matrix scales about the canvas center so the bitmap, drawn
            // centered there, fills the canvas.
            var ratioX:Float = actualWidth.toFloat() / options.outWidth
            var ratioY:Float = actualHeight.toFloat() / options.outHeight
            var middleX:Float = (actualWidth / 2.0f).toFloat()
            var middleY:Float = (actualHeight / 2.0f).toFloat();

            var scaleMatrix = Matrix()
            scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

            var canvas = Canvas(scaledBitmap)
            canvas.setMatrix(scaleMatrix);
            canvas.drawBitmap(bmp, middleX - bmp!!.width / 2, middleY - bmp.height / 2, Paint(Paint.FILTER_BITMAP_FLAG));

//      check the rotation of the image and display it properly
            try {
                var exif :ExifInterface = ExifInterface(filePath);

                // The default 0 applies when the tag is missing; only 6, 3 and 8 add a rotation,
                // any other value leaves an identity matrix, and any exception here keeps the
                // unrotated scaledBitmap.
                var orientation :Int =exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);


                var matrix = Matrix();
                if (orientation == 6) {
                    matrix.postRotate(90f)
                }
                else if (orientation == 3) {
                    matrix.postRotate(180f)
                }
                else if (orientation == 8) {
                    matrix.postRotate(270f)
                }
                // A 90 or 270 degree rotation swaps width and height, so the saved file can be 408
                // wide by 612 high even though the target was 612 by 408.
                scaledBitmap = Bitmap.createBitmap(scaledBitmap!!, 0, 0, scaledBitmap.width, scaledBitmap.height, matrix, true);
            }catch(e:Exception ) {
                e.printStackTrace()
            };
            var out: FileOutputStream? = null;
            var filename:String = getFilename()
            try{
                out = FileOutputStream(filename)

//          write the compressed bitmap at the destination specified by filename.
                val written = scaledBitmap!!.compress(Bitmap.CompressFormat.JPEG, 80, out);
                out.close()
                // A false result from compress counts as failure and falls back to the original
                // path, just as an exception does.
                if (!written) return filePath

            }catch(exp:Exception) {
                exp.printStackTrace();
                out?.close()
                return filePath
            }

            return filename;

        }

        /**
         * Takes the rounded smaller of the height and width ratios to the requested size, then
         * increases it by one until the sampled pixel count is at most twice the requested pixel
         * count; stays 1 when the image is already within the request.
         */
        fun calculateInSampleSize(options :BitmapFactory.Options, reqWidth:Int, reqHeight:Int):Int {
            val height:Int = options.outHeight;
            val width:Int = options.outWidth;
            var inSampleSize:Int = 1;

            if (height > reqHeight || width > reqWidth) {
                val heightRatio:Int = Math.round(height.toFloat() / reqHeight);
                val widthRatio:Int = Math.round(width.toFloat() / reqWidth);
                inSampleSize = if (heightRatio < widthRatio) heightRatio else widthRatio;
            }
            val totalPixels:Float = (width * height).toFloat();

//      anything more than 2x the requested pixels we'll sample down further
            val totalReqPixelsCap:Float = (reqWidth * reqHeight * 2).toFloat();

            // Example: 3000x2000 against 612x408 gives both ratios 5; 6,000,000 / 25 = 240,000 is
            // under the cap 499,392, so the loop does not run.
            while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
                inSampleSize++;
            }

            return inSampleSize;
        }

        /**
         * Builds a JPEG path named by the current time in milliseconds under Flags/Images on
         * external storage, creating the folder first; two calls in the same millisecond get the
         * same name.
         */
        fun getFilename(): String{
            var file1 = Environment.getExternalStorageDirectory();
            var path:String =file1!!.getPath()
            var file = File(path, "Flags/Images")

            if (!file.exists()) {
                file.mkdirs();
            }
            var uriSting:String =(file.getAbsolutePath()+"/"+System.currentTimeMillis()+".jpg")
            return uriSting

        }

        /**
         * Returns an empty file named StoredPath inside the cache subfolder CACHE_FOLDER_NAME,
         * replacing whatever existed there.
         */
        fun createSignatureDir(context: Context, StoredPath:String):File {

            var mFolder:File= File ( context.cacheDir.toString() + CACHE_FOLDER_NAME);
            if (!mFolder.exists()) {
                mFolder.mkdirs();
            }
            var mFile:File= File(mFolder,StoredPath);
            // Names whose canonical path escapes the folder, such as "../x", are rejected with
            // IllegalArgumentException before anything is deleted or created.
            if (!mFile.canonicalPath.startsWith(mFolder.canonicalPath + File.separator)) {
                throw IllegalArgumentException("Invalid file name: " + StoredPath)
            }
            // An existing entry, file or directory, is removed through deleteDir so createNewFile
            // starts from nothing.
            if (mFile.exists()){
                deleteDir(mFile);
            }
            try {
                // A failure here is only logged; the File is returned anyway, so a caller that
                // opens it meets the error then.
                mFile.createNewFile();
            } catch( e: Exception) {
                e.printStackTrace();
            }
            return mFile;
        }

        /**
         * Deletes a directory's contents depth-first and then the directory itself, or just the
         * file; returns false at the first child that cannot be deleted, leaving the rest in
         * place.
         */
        fun deleteDir( dir: File?):Boolean {
            if (dir != null && dir.isDirectory()) {
                var children:Array<String> = dir.list()
                for ( i:Int in 0 until children.size ) {
                    var success:Boolean =deleteDir( File (dir, children[i]));
                    if (!success) {
                        return false;
                    }
                }
            }
            return dir!!.delete();
        }


        /**
         * Writes bitmap as a quality-100 JPEG into the cache folder under the name following
         * "/DeliveryImages/" or "/PickupImages/" in image_url, and returns the new absolute path,
         * or image_url itself if writing throws.
         */
        fun saveInternalStorage ( context: Context, bitmap:Bitmap, image_url:String ):String {
            // get path to internal storage
            var list:List<String> = emptyList<String>()
            // Example: ".../DeliveryImages/abc.jpg" yields "abc.jpg"; image_url must contain one
            // of the two markers, since list[1] is read unconditionally.
            if(image_url.contains("/DeliveryImages/"))
                list = image_url.split("/DeliveryImages/")
            else
                list = image_url.split("/PickupImages/")
            var imageFile :File = createSignatureDir( context, list[1])

            var fos: FileOutputStream? = null;
            try {
                fos = FileOutputStream(imageFile);

                // Use the compress method on the Bitmap object to write image to the OutputStream
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

                fos.flush();
                fos.close();
            } catch (e:Exception) {
                e.printStackTrace();
                fos?.close()
                return image_url
            }
            return imageFile.getAbsolutePath();
        }

        /**
         * Formats the current time with INPUT_DATE_FORMAT in the device's default locale and time
         * zone.
         */
        fun getcurrentDate():String {
            var dateFormat = SimpleDateFormat(INPUT_DATE_FORMAT)
            var currentDate = dateFormat.format(Date())
            return currentDate
        }

        /**
         * OK dismisses the dialog and then calls okClickListener, while Cancel only dismisses and
         * notifies no one.
         */
        fun commonDialog(context: Context, message:String, oklistner:OkListner){

            val builder = AlertDialog.Builder(context)
            builder
                    .setMessage(message)
                    .setPositiveButton("OK") { dialog, which ->
                        dialog.dismiss()
                        oklistner.okClickListener()
                    }
                    .setNegativeButton("Cancel") { dialog, which ->
                        dialog.dismiss()
                    }

            builder.show()

        }


    }
}
