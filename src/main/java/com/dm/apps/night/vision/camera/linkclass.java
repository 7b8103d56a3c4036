/*
 * Holds one promoted app entry (name, package, icon URL and description), plus static lists shared
 * across the process for the main screen and the exit screen.
 */
package com.dm.apps.night.vision.camera;

import java.util.ArrayList;

public class linkclass {

	public static class AdData {
		/**
		 * The setters below replace these references with the list passed in; MainActivity passes
		 * its own arrAdData, so both names refer to one list.
		 */
		public static ArrayList<AdData> arrAdData = new ArrayList<AdData>();
		public static ArrayList<AdData> arrAdDataExit = new ArrayList<AdData>();

		/**
		 * Each field starts as an empty string, so its getter returns a non-null value until a
		 * setter stores something else.
		 */
		String app_desc = "", app_icon = "", app_name = "", package_name = "";

		public static ArrayList<AdData> getArrAdData() {
			return arrAdData;
		}

		public static ArrayList<AdData> getArrAdDataExit() {
			return arrAdDataExit;
		}

		public static void setArrAdData(ArrayList<AdData> arrAdData1) {
			arrAdData = arrAdData1;
		}

		public static void setArrAdDataExit(ArrayList<AdData> arrAdDataExit1) {
			arrAdDataExit = arrAdDataExit1;
		}

		public String getApp_desc() {
			return app_desc;
		}

		public String getApp_icon() {
			return app_icon;
		}

		public String getApp_name() {
			return app_name;
		}

		public String getPackage_name() {
			return package_name;
		}

		public void setApp_desc(String app_desc) {
			this.app_desc = app_desc;
		}

		public void setApp_icon(String app_icon) {
			this.app_icon = app_icon;
		}

		public void setApp_name(String app_name) {
			this.app_name = app_name;
		}

		public void setPackage_name(String package_name) {
			this.package_name = package_name;
		}

	}

}
