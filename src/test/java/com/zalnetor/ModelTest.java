/*
 * Checks two things about the job models. Delivery_Object and PickUp_Object keep their job images,
 * gate code, account name and selected flag through a Parcel round trip, which is how the map
 * hands jobs to other screens. Rows saved with explicit ids keep each value in its own column when
 * read back.
 */
package com.zalnetor;

import android.os.Parcel;
import android.os.Parcelable;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.zalnetor.model.Delivery_Object;
import com.zalnetor.model.JobImageObject;
import com.zalnetor.model.PickUp_Object;
import com.zalnetor.model.offlineModels.PickUP_Uri_Offline_Object;
import com.zalnetor.model.offlineModels.Uri_Offline_Object;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ModelTest extends AppTest {

    @Test
    public void aJobPassedThroughAParcelKeepsItsImagesGateCodeAccountAndSelection() {
        // The same image object is added to both jobs, so each parcel must carry it separately.
        JobImageObject image = new JobImageObject();
        image.setImage_url("/photos/flag.jpg");
        image.setJob_id(5002);
        Delivery_Object delivery = new Delivery_Object();
        delivery.getJob_images().add(image);
        PickUp_Object pickup = new PickUp_Object();
        pickup.setGatecode("4711");
        pickup.setAccount_name("Desert Hills HOA");
        pickup.setFlag_selected(2);
        pickup.getJob_images().add(image);

        Delivery_Object sentDelivery = parcelled(delivery, Delivery_Object.CREATOR);
        assertEquals("/photos/flag.jpg", sentDelivery.getJob_images().get(0).getImage_url());
        // main_id was never set, so it arrives as null rather than a default number.
        assertNull(sentDelivery.getJob_images().get(0).getMain_id());
        PickUp_Object sentPickup = parcelled(pickup, PickUp_Object.CREATOR);
        assertEquals("4711", sentPickup.getGatecode());
        assertEquals("Desert Hills HOA", sentPickup.getAccount_name());
        assertEquals(2, sentPickup.getFlag_selected());
        assertEquals(5002, sentPickup.getJob_images().get(0).getJob_id());
    }

    @Test
    public void aRowSavedWithItsIdKeepsEachValueInItsColumn() {
        // Constructor arguments are job id, path and image id, as the reads below show.
        new Uri_Offline_Object(5002, "/photos/delivery.jpg", 7).save();
        new PickUP_Uri_Offline_Object(6001, "/photos/pickup.jpg", 8).save();
        JobImageObject image = new JobImageObject();
        image.setMain_id(9);
        image.setImage_url("/photos/flag.jpg");
        image.setJob_id(5002);
        image.save();

        // Each table holds a single row here, so querySingle reads back exactly what was saved.
        Uri_Offline_Object uri = SQLite.select().from(Uri_Offline_Object.class).querySingle();
        assertEquals(Integer.valueOf(5002), uri.getJob_id());
        assertEquals("/photos/delivery.jpg", uri.getImage_path());
        assertEquals(7, uri.getImage_id());
        PickUP_Uri_Offline_Object pickupUri = SQLite.select().from(PickUP_Uri_Offline_Object.class).querySingle();
        assertEquals(Integer.valueOf(6001), pickupUri.getJob_id());
        assertEquals("/photos/pickup.jpg", pickupUri.getImage_path());
        assertEquals(8, pickupUri.getImage_id());
        JobImageObject saved = SQLite.select().from(JobImageObject.class).querySingle();
        assertEquals("/photos/flag.jpg", saved.getImage_url());
        assertEquals(5002, saved.getJob_id());
        assertEquals(Integer.valueOf(9), saved.getMain_id());
    }

    private static <T extends Parcelable> T parcelled(T model, Parcelable.Creator<T> creator) {
        // Writes the model, then rewinds to 0 before reading; without the rewind, createFromParcel
        // would start at the end of the written data.
        Parcel parcel = Parcel.obtain();
        model.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return creator.createFromParcel(parcel);
    }
}
