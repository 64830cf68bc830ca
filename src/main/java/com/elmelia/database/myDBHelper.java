/*
 * Keeps a local SQLite copy of car brands, companies, part types and the tables that link
 * companies to brands, parts, dismantling and maintenance, and answers lookups on them. Each
 * insert method first empties its table through clearData and then writes the given list, so a
 * load replaces the stored rows. The query methods walk the link tables with IN subqueries and
 * return company ids as strings, which queryCompanyViaId then turns into a full Company. Every
 * method opens the database, does its work and closes it again, so no connection stays open
 * between calls.
 */
package com.elmelia.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.elmelia.entities.BrandBusiness;
import com.elmelia.entities.CarBrand;
import com.elmelia.entities.Company;
import com.elmelia.entities.DismantleBusiness;
import com.elmelia.entities.MaintenanceBusiness;
import com.elmelia.entities.Particular;
import com.elmelia.entities.ParticularBusiness;

import java.util.ArrayList;
import java.util.List;

/**
 * One helper serves all seven tables, and every public method gets its own database handle from
 * getWritableDatabase and closes it before returning.
 */
public class myDBHelper extends SQLiteOpenHelper {
    /**
     * File name under which SQLiteOpenHelper creates and opens the database; onCreate runs only
     * while no such file exists yet.
     */
    public static final String DB_NAME = "car.db";
    public static final String TABLE_COMPANY = "company";
    public static final String TABLE_CAR = "car";
    public static final String TABLE_DISMANTLE_BUSINESS = "dismantle_business";
    public static final String TABLE_MAINTENANCE_BUSINESS = "maintenance_business";
    public static final String TABLE_PARTICULAR = "particular";
    public static final String TABLE_PARTICULAR_BUSINESS = "particular_business";
    public static final String TABLE_CARBRAND_BUSINESS = "carbrand_business";

    /**
     * Schema version passed to SQLiteOpenHelper; onUpgrade is called only when this number is
     * higher than the one stored in an existing database file.
     */
    public static final int VERSION = 1;

    public myDBHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The column order in this statement is the order queryCompanyViaId reads by index: 0 id,
        // 1 name, 2 address, 3 tel, 4 phone, 5 image, 6 business.
        String create_Table_Company_Sql = "create table  " + TABLE_COMPANY + " (id integer primary key,name vchar(100),address vchar(120),tel vchar(20),phone vchar(20),image vchar(100),business vchar(1000))";
        // The series column is declared but insertCarData and queryCars use only id, name and
        // image.
        String create_Table_Car_Sql = "create table  " + TABLE_CAR + " (id integer primary key,name vchar(100),image vchar(100),series vchar(20))";
        String create_Table_Particular_Sql = "create table  " + TABLE_PARTICULAR + " (id integer primary key,name vchar(10))";
        // The link tables hold only numeric ids with no foreign keys, so a companyId here may
        // match no row in company; the queries below then leave it out because they select from
        // company.
        String create_Table_Dismantle_Business_Sql = "create table  " + TABLE_DISMANTLE_BUSINESS + " (id integer primary key,companyId integer )";
        String create_Table_Maintenance_Business_Sql = "create table  " + TABLE_MAINTENANCE_BUSINESS + " (id integer primary key,companyId integer )";
        String create_Table_Particular_Business_Sql = "create table  " + TABLE_PARTICULAR_BUSINESS + " (id integer primary key,companyId integer ,particularId integer )";
        String create_Table_CarBrand_Business_Sql = "create table  " + TABLE_CARBRAND_BUSINESS + " (id integer primary key,companyId integer ,carId integer)";

        db.execSQL(create_Table_Company_Sql);
        db.execSQL(create_Table_Car_Sql);
        db.execSQL(create_Table_Particular_Sql);
        db.execSQL(create_Table_Dismantle_Business_Sql);
        db.execSQL(create_Table_Maintenance_Business_Sql);
        db.execSQL(create_Table_Particular_Business_Sql);
        db.execSQL(create_Table_CarBrand_Business_Sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Replaces the car table with the given brands and returns true once at least one row has been
     * inserted. With an empty list the table is still cleared, but the method returns false.
     */
    public boolean insertCarData(List<CarBrand> carBrandList) {
        String sql = "insert into car (id,name,image) values (?,?,?)";
        Object[] params;
        SQLiteDatabase database = null;
        boolean executeState = false;
        // clearData opens and closes its own handle, so the table is already empty, and committed,
        // before the inserts start; if the delete fails nothing is inserted and false is returned.
        if (clearData("car")) {
            try {
                database = getWritableDatabase();
                for (CarBrand carBrand : carBrandList) {
                    params = new Object[]{carBrand.getId(), carBrand.getName(), carBrand.getImgId()};
                    // Each execSQL commits on its own because no transaction wraps the loop. If
                    // the third of three rows fails, the first two stay stored and the method
                    // still returns true.
                    database.execSQL(sql, params);
                    executeState = true;
                }
            } catch (Exception e) {
                Log.e("myDBHelper--->>error:", "insertCarData:" + e.getMessage());
            } finally {
                if (database != null) {
                    database.close();
                }
            }
        }
        return executeState;
    }

    /**
     * Reads every stored brand, passing the integer id back as a String through getString. Returns
     * an empty list when the table has no rows.
     */
    public List<CarBrand> queryCars() {
        List<CarBrand> carBrands = new ArrayList<CarBrand>();
        CarBrand carBrand;
        String sql = "select id,name,image from car";
        SQLiteDatabase database = getWritableDatabase();
        Cursor cursor = database.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            carBrand = new CarBrand();
            carBrand.setId(cursor.getString(0));
            carBrand.setName(cursor.getString(1));
            carBrand.setImgId(cursor.getString(2));
            carBrands.add(carBrand);
        }
        cursor.close();
        database.close();
        return carBrands;
    }

    /**
     * Same replace-then-insert pattern as insertCarData, filling all seven company columns in the
     * order used by the create statement.
     */
    public boolean insertCompanyData(List<Company> companyList) {
        String sql = "insert into company (id,name,address,tel,phone,image,business) values (?,?,?,?,?,?,?)";
        Object[] params;
        SQLiteDatabase database = null;
        boolean executeState = false;
        if (clearData("company")) {
            try {
                database = getWritableDatabase();
                for (Company company : companyList) {
                    params = new Object[]{company.getCompanyId(), company.getCompanyName(), company.getCompanyAddress(),
                            company.getCompanyTel(), company.getCompanyPhone(), company.getImageID(),
                            company.getCompanyBusiness()};
                    database.execSQL(sql, params);
                    executeState = true;
                }
            } catch (Exception e) {
                Log.e("myDBHelper--->>error:", "insertCompanyData:" + e.getMessage());
            } finally {
                if (database != null) {
                    database.close();
                }
            }
        }
        return executeState;
    }

    /**
     * Replaces the particular table with the given list using the clear-then-insert pattern,
     * returning true only if at least one row was written.
     */
    public boolean insertParticularData(List<Particular> particularList) {
        String sql = "insert into particular (id,name) values (?,?)";
        Object[] params;
        SQLiteDatabase database = null;
        boolean executeState = false;
        if (clearData("particular")) {
            try {
                database = getWritableDatabase();
                for (Particular particular : particularList) {
                    params = new Object[]{particular.getId(), particular.getName()};
                    database.execSQL(sql, params);
                    executeState = true;
                }
            } catch (Exception e) {
                Log.e("myDBHelper--->>error:", "insertParticularData:" + e.getMessage());
            } finally {
                if (database != null) {
                    database.close();
                }
            }
        }
        return executeState;
    }

    /**
     * Fills carbrand_business, the table queryCompanyViaBrand searches by carId to find companies
     * for a brand.
     */
    public boolean insertBrandBusinessData(List<BrandBusiness> brandBusinessList) {
        String sql = "insert into carbrand_business (id,companyId,carId) values (?,?,?)";
        Object[] params;
        SQLiteDatabase database = null;
        boolean executeState = false;
        if (clearData("carbrand_business")) {
            try {
                database = getWritableDatabase();
                for (BrandBusiness brandBusiness : brandBusinessList) {
                    params = new Object[]{brandBusiness.getId(), brandBusiness.getCompanyId(), brandBusiness.getCarId()};
                    database.execSQL(sql, params);
                    executeState = true;
                }
            } catch (Exception e) {
                Log.e("myDBHelper--->>error:", "insertBrandBusinessData:" + e.getMessage());
            } finally {
                if (database != null) {
                    database.close();
                }
            }
        }
        return executeState;
    }

    /**
     * Fills particular_business, the table queryCompanyViaParticularId searches by particularId.
     */
    public boolean insertParticularBusinessData(List<ParticularBusiness> particularBusinessList) {
        String sql = "insert into particular_business (id,companyId,particularId) values (?,?,?)";
        Object[] params;
        SQLiteDatabase database = null;
        boolean executeState = false;
        if (clearData("particular_business")) {
            try {
                database = getWritableDatabase();
                for (ParticularBusiness particularBusiness : particularBusinessList) {
                    params = new Object[]{particularBusiness.getId(), particularBusiness.getCompanyId(), particularBusiness.
                            getParticularId()};
                    database.execSQL(sql, params);
                    executeState = true;
                }
            } catch (Exception e) {
                Log.e("myDBHelper--->>error:", "insertParticularBusinessData:" + e.getMessage());
            } finally {
                if (database != null) {
                    database.close();
                }
            }
        }
        return executeState;
    }

    /**
     * Returns the ids of companies linked to the given brand through carbrand_business. Since
     * company.id is the primary key, each company appears at most once even if it is linked
     * several times.
     */
    public ArrayList<String> queryCompanyViaBrand(int brandId) {
        ArrayList<String> companyIdList = new ArrayList<String>();
        // brandId is an int, so concatenating it can only produce a numeric literal; for brandId 7
        // the subquery reads carId=7.
        String sql = "select company.id from company where company.id in (select carbrand_business.companyId from " +
                "carbrand_business where carbrand_business.carId=" + brandId + ")";
        SQLiteDatabase database = getWritableDatabase();
        Cursor cursor = database.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            Log.e("company ID:", cursor.getString(0));
            companyIdList.add(cursor.getString(0));
        }
        cursor.close();
        database.close();
        return companyIdList;
    }

    /**
     * Lists the ids of companies that have a dismantle_business row and also exist in company; the
     * dismantle rows' own ids play no part.
     */
    public ArrayList<String> queryCompanyOfDismantle() {
        ArrayList<String> companyIdList = new ArrayList<String>();
        String sql = "select company.id from company where company.id in (select dismantle_business.companyId from " +
                "dismantle_business)";
        SQLiteDatabase database = getWritableDatabase();
        Cursor cursor = database.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            companyIdList.add(cursor.getString(0));
        }
        cursor.close();
        database.close();
        return companyIdList;
    }

    /**
     * Same lookup as queryCompanyOfDismantle, run against maintenance_business.
     */
    public ArrayList<String> queryCompanyOfMaintenance() {
        ArrayList<String> companyIdList = new ArrayList<String>();
        String sql = "select company.id from company where company.id in (select maintenance_business.companyId from " +
                "maintenance_business)";
        SQLiteDatabase database = getWritableDatabase();
        Cursor cursor = database.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            companyIdList.add(cursor.getString(0));
        }
        cursor.close();
        database.close();
        return companyIdList;
    }

    /**
     * Loads one company by id. When no row matches, the freshly created Company is returned with
     * none of its setters called.
     */
    public Company queryCompanyViaId(String companyId) {
        Company company = new Company();
        SQLiteDatabase database = getWritableDatabase();
        String sql = "select * from company where id=?";
        // The id is bound as a String argument; SQLite applies the integer affinity of the id
        // column, so "5" matches the row with id 5.
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(companyId)});
        // id is the primary key, so at most one row comes back and the loop body runs at most
        // once.
        while (cursor.moveToNext()) {
            // Column 1 of this row is the name column.
            Log.e("myDBHelper--> queryCompanyViaId : companyId is:", cursor.getString(1));

            company.setCompanyId(cursor.getString(0));
            company.setCompanyName(cursor.getString(1));
            company.setCompanyAddress(cursor.getString(2));
            company.setCompanyTel(cursor.getString(3));
            company.setCompanyPhone(cursor.getString(4));
            company.setImageID(cursor.getString(5));
            company.setCompanyBusiness(cursor.getString(6));

        }
        cursor.close();
        database.close();
        return company;
    }

    /**
     * Looks up a brand id by its exact stored name. Returns an empty string when no brand has that
     * name.
     */
    public String queryCarIdViaName(String carBrandName) {
        SQLiteDatabase database = getWritableDatabase();
        String sql = "select id from car where name=?";
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(carBrandName)});
        String carId = "";
        // name is not unique, so when several rows match, the id of the last row the cursor
        // returns is kept.
        while (cursor.moveToNext()) {
            carId = cursor.getString(0);
        }
        cursor.close();
        database.close();
        return carId;
    }

    /**
     * Same subquery pattern as queryCompanyViaBrand, matching particular_business rows on
     * particularId. The int is concatenated into the SQL as a number.
     */
    public ArrayList<String> queryCompanyViaParticularId(int particularId) {
        ArrayList<String> companyIdList = new ArrayList<String>();
        String sql = "select company.id from company where company.id in (select particular_business.companyId from " +
                "particular_business where particular_business.particularId=" + particularId + ")";
        SQLiteDatabase database = getWritableDatabase();
        Cursor cursor = database.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            Log.e("company ID:", cursor.getString(0));
            companyIdList.add(cursor.getString(0));
        }
        cursor.close();
        database.close();
        return companyIdList;
    }

    /**
     * Replaces dismantle_business with the given list, which feeds queryCompanyOfDismantle.
     */
    public boolean insertDismantleData(List<DismantleBusiness> dismantleBusinessList) {
        String sql = "insert into dismantle_business (id,companyId) values (?,?)";
        Object[] params;
        SQLiteDatabase database = null;
        boolean executeState = false;
        if (clearData("dismantle_business")) {
            try {
                database = getWritableDatabase();
                for (DismantleBusiness dismantleBusiness : dismantleBusinessList) {
                    params = new Object[]{dismantleBusiness.getId(), dismantleBusiness.getCompanyId()};
                    database.execSQL(sql, params);
                    executeState = true;
                }
            } catch (Exception e) {
                Log.e("myDBHelper--->>error:", "insertDismantleBusinessData:" + e.getMessage());
            } finally {
                if (database != null) {
                    database.close();
                }
            }

        }
        return executeState;
    }


    /**
     * Replaces maintenance_business with the given list, which feeds queryCompanyOfMaintenance.
     */
    public boolean insertMaintenanceData(List<MaintenanceBusiness> maintenList) {
        String sql = "insert into maintenance_business (id,companyId) values (?,?)";
        Object[] params;
        SQLiteDatabase database = null;
        boolean executeState = false;
        if (clearData("maintenance_business")) {
            try {
                database = getWritableDatabase();
                for (MaintenanceBusiness maintenBusiness : maintenList) {
                    params = new Object[]{maintenBusiness.getId(), maintenBusiness.getCompanyId()};
                    database.execSQL(sql, params);
                    executeState = true;
                }
            } catch (Exception e) {
                Log.e("myDBHelper--->>error:", "insertMaintenanceBusinessData:" + e.getMessage());
            } finally {
                if (database != null) {
                    database.close();
                }
            }
        }
        return executeState;
    }

    /**
     * Deletes every row of the named table and reports whether the statement ran without an
     * exception. Every insert method calls this before writing.
     */
    public boolean clearData(String tableName) {
        // The table name is joined into the statement as text because SQL placeholders cannot
        // stand for table names; the callers pass the constant names listed above.
        String sql = "delete from " + tableName;
        SQLiteDatabase database = getWritableDatabase();
        boolean executeState = false;
        try {
            database.execSQL(sql);
            executeState = true;
        } catch (Exception e) {
            Log.e("myDBHelper--->>error:", "clearData:" + tableName);
        } finally {
            // Closing here means each insert method opens a second handle for its own inserts
            // after the delete has finished.
            database.close();
        }
        return executeState;
    }


}
