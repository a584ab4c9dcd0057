/*
 * Rebuilds the province, city and district tables from two XML resources. A first pass over
 * citysen builds an in-memory tree of English names. A second pass over citys saves each entry and
 * takes its English name from the tree at the same position, so both files must list provinces,
 * cities and districts in the same order. Saved cities and districts point to their parent's
 * generated database id. Parse and database errors are printed and end that pass.
 */
package com.neusoft.denza.utils;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.neusoft.denza.R;
import com.neusoft.denza.model.Area;
import com.neusoft.denza.model.City;
import com.neusoft.denza.model.Privince;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class MyXmlSerializer {
	/**
	 * Static tree of English names from the first pass, read only by position in the second.
	 */
	static List<Privince> mPriEns = new ArrayList<>();

	/**
	 * 解析省市区数据
	 *
	 * @param mContext
	 */
	public static void saveData(Context mContext) {
		DbUtils db = DbUtils.create(mContext);
		//清空数据
		try {
			if (db.tableIsExist(Privince.class)) {
				db.deleteAll(Privince.class);
			}
			if (db.tableIsExist(City.class)) {
				db.deleteAll(City.class);
			}
			if (db.tableIsExist(Area.class)) {
				db.deleteAll(Area.class);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		XLog.i("myLog","语言:"+mContext.getResources().getConfiguration().locale.getCountry()+" 城市列表");
		XmlResourceParser xrp = mContext.getResources().getXml(R.xml.citysen);
		try {
			Privince pri = db.findFirst(Selector.from(Privince.class).where("name", "LIKE", "北京"));
			int privince_id = 0;
			int city_id = 0;
			while (xrp.getEventType() != XmlResourceParser.END_DOCUMENT) {
				if (xrp.getEventType() == XmlResourceParser.START_TAG) {
					String tagName = xrp.getName();
					if (tagName.equals("province")) {
						Privince mPrivince = new Privince();
						String mProvideName = xrp.getAttributeValue(null, "name");
						mPrivince.setNameEn(mProvideName);
						mPriEns.add(mPrivince);
						// This is a list index, not a database id: the third province gets 2, and
						// the cities that follow attach to it.
						privince_id = mPriEns.size() - 1;
					}else if (tagName.equals("city")){
						String mCityName = xrp.getAttributeValue(null, "name");
						City mCity = new City();
						mCity.setNameEn(mCityName);
						// This parent id is never saved; the second pass uses only the English
						// names from this tree.
						mCity.setParentId(privince_id);
						mPriEns.get(privince_id).getCitys().add(mCity);
						city_id = mPriEns.get(privince_id).getCitys().size() - 1;
					}else if (tagName.equals("district")){
						String mName = xrp.getAttributeValue(null, "name");
						Area mArea = new Area();
						mArea.setNameEn(mName);
						mArea.setParentId(city_id);
						mPriEns.get(privince_id).getCitys().get(city_id).getArras().add(mArea);
					}
				}
				xrp.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (DbException e) {
			e.printStackTrace();
		} finally {
			xrp.close();
		}
		xrp = mContext.getResources().getXml(R.xml.citys);
		// Indexes start at -1 so the first increment yields 0.
		int privince_id = -1;
		int city_id = -1;
		int privince_index = -1;
		int city_index = -1;

		try {
			int arra_index = -1;
			while (xrp.getEventType() != XmlResourceParser.END_DOCUMENT) {
				if (xrp.getEventType() == XmlResourceParser.START_TAG) {
					String tagName = xrp.getName();
					if (tagName.equals("province")) {
						Privince mPrivince = new Privince();
						String mProvideName = xrp.getAttributeValue(null, "name");
						mPrivince.setName(mProvideName);
						privince_index++;
						// A province beyond the first file's count makes get() throw
						// IndexOutOfBoundsException, which none of these catches handle.
						mPrivince.setNameEn(mPriEns.get(privince_index).getNameEn());
						int index = 0;
						if(privince_index==18){
							index++;
						}
						db.save(mPrivince);
						// The row is read back by name to get its generated id, which the cities
						// that follow store as their parent.
						Privince mDbPri = db.findFirst(Selector.from(Privince.class).where("name", "==", mProvideName));
						privince_id = mDbPri.getId();
						// Reset so this province's first city maps to English city index 0.
						city_index = -1;
					}else if (tagName.equals("city")){
						String mCityName = xrp.getAttributeValue(null, "name");
						City mCity = new City();
						mCity.setName(mCityName);
						mCity.setParentId(privince_id);
						city_index++;
						mCity.setNameEn(mPriEns.get(privince_index).getCitys().get(city_index).getNameEn());
						db.save(mCity);
						City mCity1 = db.findFirst(Selector.from(City.class).where("name", "==", mCityName));
						city_id = mCity1.getId();
						arra_index = -1;
					}else if (tagName.equals("district")){
						String mName = xrp.getAttributeValue(null, "name");
						Area mArea = new Area();
						mArea.setName(mName);
						mArea.setParentId(city_id);
						arra_index++;
						// Districts with no English counterpart are still saved, just without
						// nameEn; with 5 districts here and 4 in the first file, the fifth gets
						// none.
						if(mPriEns.get(privince_index).getCitys().get(city_index).getArras().size()>arra_index){
							mArea.setNameEn(mPriEns.get(privince_index).getCitys().get(city_index).getArras().get(arra_index).getNameEn());
						}
						db.save(mArea);
					}
				}
				xrp.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (DbException e) {
			e.printStackTrace();
		} finally {
			xrp.close();
		}


	}

}
