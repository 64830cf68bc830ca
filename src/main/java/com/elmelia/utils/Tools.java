/*
 * Turns app data into entity objects. Text from assets is split into lines, and each line into
 * ';'-separated fields, to build brands, companies, parts and records that pair an id with a
 * company id (and, for two kinds, with a car or part id). Company lists can also come from a JSON
 * array, and a version record from a JSON file on disk. A Tools instance keeps the Context passed
 * to its constructor for asset access; parsingVerFromJson is static and needs none. The JSON
 * readers catch their errors and return what they have so far. The line parsers index fields
 * directly and throw on a short line.
 */
package com.elmelia.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.elmelia.entities.BrandBusiness;
import com.elmelia.entities.CarBrand;
import com.elmelia.entities.Company;
import com.elmelia.entities.DismantleBusiness;
import com.elmelia.entities.MaintenanceBusiness;
import com.elmelia.entities.Particular;
import com.elmelia.entities.ParticularBusiness;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tools {
  public static final String ENCODING = "UTF-8";
  public Context context;

  public Tools(Context c) {
    this.context = c;
  }
  
  /**
   * Sizes the buffer from available(), then readFully fills exactly that many bytes, which are
   * decoded as UTF-8. Any exception is caught and gives "".
   */
  public String  getFromAssets(String fileName) {// 从含有Brand;teminal;accessory的文件读取  
      String result = "";  
      try  
      {  
        InputStream in = context.getResources().getAssets().open(fileName);  
              //获取文件的字节数  
        int length = in.available();  
              //创建byte数组  
        byte[] buffer = new byte[length];  
              //将文件中的数据读到byte数组中  
        new DataInputStream(in).readFully(buffer);  
        in.close();  
        result = EncodingUtils.getString(buffer, ENCODING);  
      }catch(Exception e){  
        e.printStackTrace();  
      }           
      return result;  
    }  

  public List<CarBrand> parsingBrands(String brands_datas) {
    List<CarBrand> lists = new ArrayList<CarBrand>();

    // String.split drops trailing empty strings, so a final newline adds no record. A "\r\n" line
    // ending leaves '\r' on a line's last field.
    String[] raw_datas = brands_datas.split("\n");
    for (String str : raw_datas) {
      // Expects "id;name;imgId"; a line with fewer than three fields throws
      // ArrayIndexOutOfBoundsException.
      String[] temData = str.split(";");
      CarBrand car = new CarBrand();
      car.setId(temData[0]);
      car.setName(temData[1]);
      car.setImgId(temData[2]);
      // The index comes from Pinyin4j.getPinYinHeadChar applied to the brand name.
      car.setIndex(Pinyin4j.getPinYinHeadChar(temData[1]));// 获得导航栏导航信息
      lists.add(car);
    }
    return lists;

  }

  /**
   * Each line needs seven fields: id;name;address;tel;phone;image;business. split(";") drops
   * trailing empty fields, so an empty business field shortens the array and temData[6] throws.
   */
  public ArrayList<Company> parsingCompanies(String companies_data) {
    ArrayList<Company> lists = new ArrayList<Company>();

    String[] raw_datas = companies_data.split("\n");
    for (String str : raw_datas) {
      String[] temData = str.split(";");
      Company company = new Company();
      company.setCompanyId(temData[0]);
      company.setCompanyName(temData[1]);
      company.setCompanyAddress(temData[2]);
      // Example: "1;A;Road;;555;a.png;Repair" has an empty tel field, so tel becomes "暂无" while
      // phone stays "555".
      if (!temData[3].equals("")) {
    	  company.setCompanyTel(temData[3]);
      } else {
    	  company.setCompanyTel("暂无");
      }
      if (!temData[4].equals("")) {
          company.setCompanyPhone(temData[4]);
        } else {
          company.setCompanyPhone("暂无");
        }
      // Prefixed with "companies/" to form a relative path; parsingCompanyFromJson stores its
      // image value unprefixed.
      company.setImageID("companies/" + temData[5]);
      company.setCompanyBusiness(temData[6]);
      lists.add(company);
    }

    return lists;
  }

  /**
   * Lines are "id;name"; fields after the second are ignored.
   */
  public List<Particular> parsingParticulars(String data) {
    List<Particular> lists = new ArrayList<Particular>();
    String[] raw_datas = data.split("\n");

    for (String str : raw_datas) {
      String[] temData = str.split(";");
      Particular particular = new Particular();
      particular.setId(temData[0]);
      particular.setName(temData[1]);
      lists.add(particular);
    }
    return lists;

  }

  /**
   * Lines are "id;companyId".
   */
  public List<DismantleBusiness> parsingDismantleBusiness(String data) {
    List<DismantleBusiness> lists = new ArrayList<DismantleBusiness>();
    String[] raw_datas = data.split("\n");

    for (String str : raw_datas) {
      String[] temData = str.split(";");
      DismantleBusiness dismantleBusiness = new DismantleBusiness();
      dismantleBusiness.setId(temData[0]);
      dismantleBusiness.setCompanyId(temData[1]);
      lists.add(dismantleBusiness);
    }
    return lists;

  }

  /**
   * Same "id;companyId" layout as parsingDismantleBusiness.
   */
  public List<MaintenanceBusiness> parsingMaintenanceBusiness(String data) {
    List<MaintenanceBusiness> lists = new ArrayList<MaintenanceBusiness>();
    String[] raw_datas = data.split("\n");

    for (String str : raw_datas) {
      String[] temData = str.split(";");
      MaintenanceBusiness maintenanceBusiness = new MaintenanceBusiness();
      maintenanceBusiness.setId(temData[0]);
      maintenanceBusiness.setCompanyId(temData[1]);
      lists.add(maintenanceBusiness);
    }
    return lists;

  }

  /**
   * Lines are "id;companyId;carId"; a missing third field throws.
   */
  public List<BrandBusiness> parsingBrandBusiness(String data) {
    List<BrandBusiness> lists = new ArrayList<BrandBusiness>();
    String[] raw_datas = data.split("\n");

    for (String str : raw_datas) {
      String[] temData = str.split(";");
      BrandBusiness brandBusiness = new BrandBusiness();
      brandBusiness.setId(temData[0]);
      brandBusiness.setCompanyId(temData[1]);
      brandBusiness.setCarId(temData[2]);
      lists.add(brandBusiness);
    }
    return lists;

  }

  /**
   * Lines are "id;companyId;particularId"; a missing third field throws.
   */
  public List<ParticularBusiness> parsingParticularBusiness(String data) {
    List<ParticularBusiness> lists = new ArrayList<ParticularBusiness>();
    String[] raw_datas = data.split("\n");

    for (String str : raw_datas) {
      String[] temData = str.split(";");
      ParticularBusiness particularBusiness = new ParticularBusiness();
      particularBusiness.setId(temData[0]);
      particularBusiness.setCompanyId(temData[1]);
      particularBusiness.setParticularId(temData[2]);
      lists.add(particularBusiness);
    }
    return lists;

  }
  
  /**
   * If open fails, the error is logged and a null stream goes to decodeStream. The result comes
   * straight from BitmapFactory.decodeStream, which gives null for a stream it cannot decode.
   */
  public Bitmap getBitMapFromAssets(String fileName){
    InputStream is = null;
    try {
      is = context.getAssets().open(fileName);
    } catch (IOException e) {
      Log.e("Tools-->>error:", "getBitMapFromAssets:" + e.getMessage());
    }
    Bitmap bitmap = BitmapFactory.decodeStream(is);
    try {
      if (is != null) {
        is.close();
      }
    } catch (IOException e) {
      Log.e("Tools-->>error:", "getBitMapFromAssets:" + e.getMessage() + "close stream");
    }
    return bitmap;
  }
  /**
   * Expects a JSON array of objects with the keys id, name, address, tel, phone, image and
   * business. getString throws on a missing key; that ends the loop, so companies parsed before
   * the bad element are kept and the rest are dropped.
   */
  public  ArrayList<Company> parsingCompanyFromJson(String companyContent){
    ArrayList<Company> companies=new ArrayList<Company>();
    try {
      JSONArray jsonArray=new JSONArray(companyContent);
      for(int i=0;i<jsonArray.length();i++){
        Company company=new Company();
        JSONObject object=jsonArray.getJSONObject(i);
        company.setCompanyId(object.getString("id"));
        company.setCompanyName(object.getString("name"));
        company.setCompanyAddress(object.getString("address"));
        company.setCompanyTel(object.getString("tel"));
        company.setCompanyPhone(object.getString("phone"));
        company.setImageID(object.getString("image"));
        company.setCompanyBusiness(object.getString("business"));
        companies.add(company);
      }
    } catch (JSONException e) {
        Log.e("Tools-->>parsingCompanyFromJson","error "+e.getMessage());
    }
    return companies;
  }
  /**
   * Returns {version, log}. The default {"-1",""} stays when the path is not an existing regular
   * file.
   */
  public static String[] parsingVerFromJson(String fileName) {
    String versions[] = {"-1",""};  //0:版本号 1：update log
                            
    File file = new File(fileName);
    StringBuffer jsonStr = new StringBuffer();
    if (file.exists() && file.isFile()) {
      try {
        InputStream in = new FileInputStream(file);
        // InputStreamReader uses the platform default charset. readLine strips line breaks, so
        // lines are joined with no separator.
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        String lineStr = null;
        while ((lineStr = reader.readLine()) != null) {
          jsonStr.append(lineStr);
        }
        reader.close();
      } catch (Exception e) {
        Log.e("Tools-->> error:", "versionCode.json not found!");
      }
      Log.e("code:", jsonStr.toString());
      JSONObject jsObject = null;
      try {
        jsObject = new JSONObject(jsonStr.toString().trim());       
        // If "version" parses but "log" is missing, versions[0] keeps the parsed value and
        // versions[1] stays "". Example: {"version":"1.2","log":"fix"} gives {"1.2","fix"}.
        versions[0] = jsObject.getString("version");
        versions[1] = jsObject.getString("log");
      } catch (JSONException e) {
        Log.e("Tools-->> error:", "parsing code error!");
      }
    }
    return versions;

  }
}
