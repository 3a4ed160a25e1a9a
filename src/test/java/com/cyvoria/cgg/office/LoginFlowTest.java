package com.cyvoria.cgg.office;

import android.content.Intent;

import com.cyvoria.cgg.office.activity.EmployeeLoginActivity;
import com.cyvoria.cgg.office.activity.navigation.NavigationActivity;
import com.cyvoria.cgg.office.db.OfficeDB;
import com.cyvoria.cgg.office.model.Staff;

import org.junit.Test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class LoginFlowTest extends AppTestCase {

    @Test
    public void companyThenEmployeeLogin() {
        Intent navigation = signInCompany("demo@cyvoria.com", "demo1234");
        assertEquals(NavigationActivity.class.getName(), navigation.getComponent().getClassName());
        EmployeeLoginActivity activity = signInEmployee(navigation, "E001", "91234567");
        assertResult(activity, 2);
        Staff staff = (Staff) shadowOf(activity).getResultIntent().getSerializableExtra("staff");
        assertEquals(5001, staff.getEmploymentId());
        assertTrue(OfficeDB.hasRegisterFace());
        assertEquals(3, OfficeDB.getTimeRecords().size());
    }
}
