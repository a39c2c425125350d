package com.normelio.loginform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.normelio.loginform.admindashboard.ServiceDetailsTwo;
import com.normelio.loginform.admindashboard.ServiceUpdateActivity;
import com.normelio.loginform.admindashboard.serviceDetails;
import com.normelio.loginform.myactivity.ReportForm;
import com.normelio.loginform.myactivity.ServiceForm;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopapi.ShopApi;

/** The shop's service requests, on requests made with the app's own ServiceForm. */
public class ServiceRequestsTest extends AppTest {

    /** Signs in and makes one service request per issue with ServiceForm, opened from the drawer's ReportForm. */
    static Dashboard withRequests(String... issues) {
        Dashboard dashboard = next(signedIn(), Dashboard.class);
        for (String issue : issues) {
            ReportForm report = drawer(dashboard, R.id.nav_slideshow, ReportForm.class);
            click(report, R.id.servicedetail_Btn);
            ServiceForm form = next(report, ServiceForm.class);
            type(form, R.id.Servicedeatils_Edttxt, "HP 15");
            type(form, R.id.ServieIssue_Edttxt, issue);
            click(form, R.id.serviceSubmit_Btn);
            dashboard = next(form, Dashboard.class);
        }
        return dashboard;
    }

    static <T extends Activity> T drawer(Dashboard dashboard, int item, Class<T> screen) {
        drawer(dashboard, item);
        return next(dashboard, screen);
    }

    /** Taps a list button and waits for the list it loads (each reply sets a new adapter). */
    static RecyclerView load(Activity screen, int button, int list) {
        RecyclerView view = screen.findViewById(list);
        Object before = view.getAdapter();
        click(screen, button);
        await(() -> view.getAdapter() != before);
        return view;
    }

    /** Lays the list out and returns the views of the given id in its rows. */
    static List<TextView> column(RecyclerView list, int id) {
        list.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(20000, MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<TextView> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.add(list.findViewHolderForAdapterPosition(i).itemView.findViewById(id));
        }
        return out;
    }

    static List<String> texts(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (TextView view : column(list, id)) {
            out.add(view.getText().toString());
        }
        return out;
    }

    @Test
    public void countTabListsCallRequestsAndARowOpensItsUpdate() {
        Dashboard dashboard = withRequests("Screen flickers", "Fan noise");
        TextView count = dashboard.findViewById(R.id.servicedetail_countTxt);
        await(() -> count.getText().toString().equals("2"));
        RecyclerView list = load(dashboard, R.id.servicedetail_countTxt, R.id.servicecount_Recyclerview);
        assertEquals(Arrays.asList("1", "2"), texts(list, R.id.servicedetail_Txtid));
        assertEquals(Arrays.asList("Asha", "Asha"), texts(list, R.id.servicedeatil_nameTxt));
        assertEquals(Arrays.asList("call", "call"), texts(list, R.id.statuscall_textview));
        column(list, R.id.statuscall_textview).get(1).performClick();
        ServiceUpdateActivity update = next(dashboard, ServiceUpdateActivity.class);
        await(() -> text(update, R.id.servicecustid_Txtview).equals("2"));
        assertEquals("Fan noise", text(update, R.id.issue_Textview));
        assertEquals("SendToInservice", text(update, R.id.servicecustSubmit_Btn));
    }

    @Test
    public void serviceDetailsTwoSwitchesListsSearchesAndGoesHome() {
        ServiceDetailsTwo screen = drawer(withRequests("Screen flickers", "Fan noise"), R.id.nav_gallery, ServiceDetailsTwo.class);
        RecyclerView list = screen.findViewById(R.id.recyclerView_Service);
        await(() -> list.getAdapter() != null);
        assertEquals(Arrays.asList("call", "call"), texts(list, R.id.statuscall_textview));
        assertEquals(0, load(screen, R.id.invoice_Btn, R.id.recyclerView_Service).getAdapter().getItemCount());
        assertEquals(R.drawable.enquiryavailable, background(screen, R.id.invoice_Btn));
        assertEquals(0, load(screen, R.id.inservice_Btn, R.id.recyclerView_Service).getAdapter().getItemCount());
        assertEquals(R.drawable.enquiryavailable, background(screen, R.id.inservice_Btn));
        assertEquals(R.drawable.backgrounshape, background(screen, R.id.invoice_Btn));
        assertEquals(Arrays.asList("1", "2"), texts(load(screen, R.id.call_Btn, R.id.recyclerView_Service), R.id.servicedetail_Txtid));
        assertEquals(R.drawable.enquiryavailable, background(screen, R.id.call_Btn));
        assertEquals(R.drawable.backgrounshape, background(screen, R.id.inservice_Btn));

        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.menuSearch).getActionView();
        search.setQuery("2", false);
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("2"), texts(list, R.id.servicedetail_Txtid));
        search.setQuery("ASH", false);
        await(() -> list.getAdapter().getItemCount() == 2);
        search.setQuery("nobody", false);
        await(() -> list.getAdapter().getItemCount() == 0);
        search.setQuery("", false);
        await(() -> list.getAdapter().getItemCount() == 2);

        column(list, R.id.statuscall_textview).get(0).performClick();
        ServiceUpdateActivity update = next(screen, ServiceUpdateActivity.class);
        await(() -> text(update, R.id.servicecustid_Txtview).equals("1"));
        assertEquals("SendToInservice", text(update, R.id.servicecustSubmit_Btn));

        shadowOf(screen).clickMenuItem(R.id.user_homeBtn);
        next(screen, Dashboard.class);
    }

    @Test
    public void updateMovesARequestFromCallToInServiceToInvoice() {
        Dashboard dashboard = withRequests("Screen flickers", "Fan noise");
        RecyclerView calls = load(dashboard, R.id.servicedetail_countTxt, R.id.servicecount_Recyclerview);
        column(calls, R.id.statuscall_textview).get(0).performClick();
        ServiceUpdateActivity update = next(dashboard, ServiceUpdateActivity.class);
        await(() -> text(update, R.id.servicecustid_Txtview).equals("1"));
        assertEquals("Screen flickers", text(update, R.id.issue_Textview));
        assertEquals("Laptop", text(update, R.id.servicecustproductCategorycusttext));
        assertEquals("HP 15", text(update, R.id.serviceprodeatilsname_txt));
        assertEquals("9876543210", text(update, R.id.servicecustcontact_Textview));
        click(update, R.id.dateofreturndateOne_Textview);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2026, 0, 9);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> text(update, R.id.dateofreturndateOne_Textview).equals("2026-1-9"));
        type(update, R.id.remark_Textview, "Panel replaced");
        type(update, R.id.estimated_Textview, "1500");
        click(update, R.id.final_Textview);
        assertEquals("1500", text(update, R.id.final_Textview));
        click(update, R.id.servicecustSubmit_Btn);
        ServiceDetailsTwo screen = next(update, ServiceDetailsTwo.class);
        assertEquals("Service request updated", ShadowToast.getTextOfLatestToast());

        RecyclerView list = load(screen, R.id.inservice_Btn, R.id.recyclerView_Service);
        assertEquals(Arrays.asList("1"), texts(list, R.id.servicedetail_Txtid));
        column(list, R.id.statuscall_textview).get(0).performClick();
        ServiceUpdateActivity inService = next(screen, ServiceUpdateActivity.class);
        await(() -> text(inService, R.id.remark_Textview).equals("Panel replaced"));
        assertEquals("1500", text(inService, R.id.estimated_Textview));
        assertEquals("1500", text(inService, R.id.final_Textview));
        assertEquals("2026-1-9", text(inService, R.id.dateofreturndateOne_Textview));
        assertEquals("SentToInvoice", text(inService, R.id.servicecustSubmit_Btn));
        type(inService, R.id.estimated_Textview, "1400");
        click(inService, R.id.servicecustSubmit_Btn);
        ServiceDetailsTwo again = next(inService, ServiceDetailsTwo.class);

        list = load(again, R.id.invoice_Btn, R.id.recyclerView_Service);
        assertEquals(Arrays.asList("invoice"), texts(list, R.id.statuscall_textview));
        column(list, R.id.statuscall_textview).get(0).performClick();
        ServiceUpdateActivity invoice = next(again, ServiceUpdateActivity.class);
        await(() -> text(invoice, R.id.estimated_Textview).equals("1400"));
        assertEquals("Screen flickers", text(invoice, R.id.issue_Textview));
        assertEquals("Panel replaced", text(invoice, R.id.remark_Textview));
        assertEquals("1500", text(invoice, R.id.final_Textview));
        assertEquals("Print", text(invoice, R.id.servicecustSubmit_Btn));
        assertEquals(Arrays.asList("2"), texts(load(again, R.id.call_Btn, R.id.recyclerView_Service), R.id.servicedetail_Txtid));
    }

    @Test
    public void serviceDetailsRowDoesTheStageDrivenUpdate() {
        ServiceDetailsTwo screen = drawer(withRequests("Screen flickers", "Fan noise"), R.id.nav_gallery, ServiceDetailsTwo.class);
        serviceDetails details = details(screen, "2");
        assertEquals(Arrays.asList("Fan noise"), texts(rows(details), R.id.issue_Textview));
        assertEquals(Arrays.asList("SendToInservice"), texts(rows(details), R.id.servicecustSubmit_Btn));
        List<String> today = Arrays.asList(DateFormat.getDateInstance(DateFormat.FULL).format(new Date()));
        assertEquals(today, texts(rows(details), R.id.dateofreturndateOne_Textview));
        View row = rows(details).getChildAt(0);
        ((TextView) row.findViewById(R.id.remark_Textview)).setText("Fan cleaned");
        ((TextView) row.findViewById(R.id.estimated_Textview)).setText("300");
        ((TextView) row.findViewById(R.id.final_Textview)).setText("250");
        submit(details);

        RecyclerView list = load(screen, R.id.inservice_Btn, R.id.recyclerView_Service);
        assertEquals(Arrays.asList("2"), texts(list, R.id.servicedetail_Txtid));
        details = details(screen, "2");
        assertEquals(Arrays.asList("Fan cleaned"), texts(rows(details), R.id.remark_Textview));
        assertEquals(Arrays.asList("300"), texts(rows(details), R.id.estimated_Textview));
        assertEquals(Arrays.asList("250"), texts(rows(details), R.id.final_Textview));
        assertEquals(Arrays.asList("SentToInvoice"), texts(rows(details), R.id.servicecustSubmit_Btn));
        assertEquals(today, texts(rows(details), R.id.dateofreturndateOne_Textview));
        submit(details);

        list = load(screen, R.id.invoice_Btn, R.id.recyclerView_Service);
        assertEquals(Arrays.asList("2"), texts(list, R.id.servicedetail_Txtid));
        details = details(screen, "2");
        assertEquals(Arrays.asList("Print"), texts(rows(details), R.id.servicecustSubmit_Btn));
        submit(details);
        assertEquals(today, texts(rows(details(screen, "2")), R.id.dateofreturndateOne_Textview));
        assertEquals(Arrays.asList("2"), texts(load(screen, R.id.invoice_Btn, R.id.recyclerView_Service), R.id.servicedetail_Txtid));
        assertEquals(Arrays.asList("1"), texts(load(screen, R.id.call_Btn, R.id.recyclerView_Service), R.id.servicedetail_Txtid));
    }

    @Test
    public void updateReplyOtherThanOneIsNotTakenAsDone() throws Exception {
        ServiceDetailsTwo screen = drawer(withRequests("Screen flickers"), R.id.nav_gallery, ServiceDetailsTwo.class);
        await(() -> screen.<RecyclerView>findViewById(R.id.recyclerView_Service).getAdapter() != null);
        serviceDetails details = details(screen, "1");
        int port = api.port();
        api.stop();
        api = ShopApi.start(port); // a server that no longer holds request 1: "status":"0"
        int shown = ShadowToast.shownToastCount();
        column(rows(details), R.id.servicecustSubmit_Btn).get(0).performClick();
        // The row toasts its id, date and remark on any reply, then the server's message on status 1 only.
        await(() -> ShadowToast.shownToastCount() >= shown + 5);
        assertEquals(shown + 5, ShadowToast.shownToastCount());
        assertNotEquals("Service request updated", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void errorRepliesToLoadsCrashNoScreen() {
        withRequests("Fan noise");
        api.failing.addAll(Arrays.asList("service_all.php", "service_bystatus.php", "service_byid.php"));
        Dashboard again = Robolectric.buildActivity(Dashboard.class).setup().get();
        settle();
        click(again, R.id.servicedetail_countTxt);
        settle();
        ServiceDetailsTwo screen = drawer(again, R.id.nav_gallery, ServiceDetailsTwo.class);
        settle();
        for (int button : new int[] {R.id.invoice_Btn, R.id.inservice_Btn, R.id.call_Btn}) {
            click(screen, button);
            settle();
            open(screen, ServiceUpdateActivity.class); // modes 2, 3, 1 fetch the record
            settle();
        }
        open(screen, serviceDetails.class);
        settle();
    }

    @Test
    public void errorRepliesToSubmitsCrashNoScreen() {
        ServiceDetailsTwo screen = drawer(withRequests("Fan noise"), R.id.nav_gallery, ServiceDetailsTwo.class);
        await(() -> screen.<RecyclerView>findViewById(R.id.recyclerView_Service).getAdapter() != null);
        for (int button : new int[] {R.id.call_Btn, R.id.inservice_Btn, R.id.invoice_Btn}) {
            load(screen, button, R.id.recyclerView_Service); // stages 1, 3, 2
            ServiceUpdateActivity update = open(screen, ServiceUpdateActivity.class);
            serviceDetails details = details(screen, "1");
            await(() -> text(update, R.id.servicecustid_Txtview).equals("1"));
            api.failing.add("service_update.php");
            click(update, R.id.servicecustSubmit_Btn);
            column(rows(details), R.id.servicecustSubmit_Btn).get(0).performClick();
            settle();
            api.failing.clear();
        }
    }

    @Test
    public void twoTapsOnTheCountListEachRequestOnce() {
        Dashboard dashboard = withRequests("Screen flickers", "Fan noise");
        click(dashboard, R.id.servicedetail_countTxt);
        RecyclerView list = load(dashboard, R.id.servicedetail_countTxt, R.id.servicecount_Recyclerview);
        settle();
        assertEquals(Arrays.asList("1", "2"), texts(list, R.id.servicedetail_Txtid));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void stageOneRowsKeepTheirOwnDateAndInput() throws Exception {
        ServiceDetailsTwo screen = drawer(withRequests("Screen flickers", "Fan noise"), R.id.nav_gallery, ServiceDetailsTwo.class);
        await(() -> screen.<RecyclerView>findViewById(R.id.recyclerView_Service).getAdapter() != null);
        serviceDetails details = details(screen, "1");
        Field records = serviceDetails.class.getDeclaredField("list");
        records.setAccessible(true);
        ((List<Object>) records.get(details)).add(((List<Object>) records.get(details(screen, "2"))).get(0));
        RecyclerView list = rows(details);
        list.getAdapter().notifyDataSetChanged();
        column(list, R.id.dateofreturndateOne_Textview).get(0).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2026, 0, 9);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String today = DateFormat.getDateInstance(DateFormat.FULL).format(new Date());
        assertEquals(Arrays.asList("1/9/2026", today), texts(list, R.id.dateofreturndateOne_Textview));

        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        ((TextView) row.itemView.findViewById(R.id.remark_Textview)).setText("Fan cleaned");
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter()).bindViewHolder(row, 1); // as when recycled
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.remark_Textview)).getText().toString());
        assertEquals(today, ((TextView) row.itemView.findViewById(R.id.dateofreturndateOne_Textview)).getText().toString());
    }

    /** Opens a screen for request 1 with the "id" extra, as the lists do. */
    static <T extends Activity> T open(Activity from, Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent(from, screen).putExtra("id", "1")).setup().get();
    }

    /** Opens serviceDetails with a request's "id", as the lists leave the stage, and waits for its row. */
    static serviceDetails details(Activity from, String id) {
        serviceDetails details = Robolectric.buildActivity(serviceDetails.class,
                new android.content.Intent(from, serviceDetails.class).putExtra("id", id)).setup().get();
        await(() -> rows(details).getAdapter() != null);
        return details;
    }

    static RecyclerView rows(serviceDetails details) {
        return details.findViewById(R.id.servicecustomerdetails);
    }

    static void submit(serviceDetails details) {
        int shown = ShadowToast.shownToastCount();
        column(rows(details), R.id.servicecustSubmit_Btn).get(0).performClick();
        await(() -> "Service request updated".equals(ShadowToast.getTextOfLatestToast()) && ShadowToast.shownToastCount() > shown);
    }

    static int background(Activity screen, int id) {
        return shadowOf(screen.findViewById(id).getBackground()).getCreatedFromResId();
    }
}
