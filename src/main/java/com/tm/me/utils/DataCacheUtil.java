/*
 * Backs up database rows to Java-serialized files in a folder on external storage and restores
 * them into the DAOs. backupAll writes one list per entity type under getBackupDir. Each restore
 * method reads its file back and saves it through the matching DAO, and restoreCourses first
 * re-attaches game and activity courses to their parent course by course id. Reading accepts only
 * java.lang, java.util, com.tm.me.dao and array classes. Errors are printed or dropped, never
 * reported to callers.
 */
package com.tm.me.utils;

import android.os.Environment;

import com.tm.me.crash.AppLog;
import com.tm.me.dao.ActivityCourse;
import com.tm.me.dao.Course;
import com.tm.me.dao.CourseDao;
import com.tm.me.dao.EvaluationInfo;
import com.tm.me.dao.EvaluationInfoDao;
import com.tm.me.dao.GameCourse;
import com.tm.me.dao.ProfileDao;
import com.tm.me.dao.Test;
import com.tm.me.dao.TestDao;
import com.tm.me.dao.TestResult;
import com.tm.me.dao.Users;
import com.tm.me.dao.UsersDao;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.List;

public class DataCacheUtil {

	/**
	 * Synchronized so two backups never write the files at once. Profiles are always written,
	 * while every other list is written only when non-empty, so an earlier file for that type
	 * stays in place.
	 */
	public static synchronized void backupAll() {
		writeObjectToFile("/profile", ProfileDao.findAllProfiles());
		List<Test> tests = TestDao.findAllTests();
		if (tests != null && tests.size() != 0) {
			writeObjectToFile("/test", tests);
		}
		List<TestResult> testResults = TestDao.findAllTestResults();
		if (testResults != null && testResults.size() != 0) {
			writeObjectToFile("/testresult", testResults);
		}
		List<Course> courses = CourseDao.findAllCourses();
		if (courses != null && courses.size() != 0) {
			writeObjectToFile("/course", courses);
		}
		List<ActivityCourse> activityCourses = CourseDao.findAllActivityCourses();
		if (activityCourses != null && activityCourses.size() != 0) {
			writeObjectToFile("/activitycourse", activityCourses);
		}
		List<GameCourse> gameCourses = CourseDao.findAllGameCourses();
		if (gameCourses != null && gameCourses.size() != 0) {
			writeObjectToFile("/gamecourse", gameCourses);
		}
		List<Users> users = UsersDao.findAll();
		if (users != null && users.size() != 0) {
			writeObjectToFile("/users", users);
		}
		List<EvaluationInfo> evaluationInfos = EvaluationInfoDao.findAllEvaluationInfos();
		if(evaluationInfos != null && evaluationInfos.size() != 0) {
			writeObjectToFile("/evaluationinfo", evaluationInfos);
		}
	}

	public static String getBackupDir() {
		// Every backup file path is this folder plus a slash-prefixed name such as "/course".
		return getGamePoolDir() + "/" + "mindEdu";
	}

	public static void restoreProfile() {
		// Any exception, including a ClassCastException if the file holds another type, is
		// swallowed. A missing or empty file leaves stored data untouched.
		try {
			List profiles = (List) readObjectFromFile(getBackupDir() + "/profile");
			if (profiles != null && profiles.size() != 0) {
				ProfileDao.saveProfiles(profiles);
			}
		} catch (Exception e) {}
	}

	public static void restoreUsers() {
		try {
			List<Users> users = (List<Users>) readObjectFromFile(getBackupDir() + "/users");
			if (users != null && users.size() != 0) {
				UsersDao.saveAll(users);
			}
		} catch (Exception e) {}
	}

	public static void restoreTests() {
		try {
			List<Test> tests = (List<Test>) readObjectFromFile(getBackupDir() + "/test");
			if (tests != null && tests.size() != 0) {
				TestDao.saveTests(tests);
			}
		} catch (Exception e) {}
	}

	public static void restoreTestResults() {
		try {
			List<TestResult> testResults = (List<TestResult>) readObjectFromFile(getBackupDir() + "/testresult");
			if (testResults != null && testResults.size() != 0) {
				TestDao.saveTestResults(testResults);
			}
		} catch (Exception e) {}
	}

	public static void restoreCourses() {
		try {
			List<Course> courses = (List<Course>) readObjectFromFile(getBackupDir() + "/course");
			// All three files are read before saving; a missing child file gives null, and those
			// children are simply not attached.
			List<GameCourse> gameCourses = (List<GameCourse>) readObjectFromFile(getBackupDir() + "/gamecourse");
			List<ActivityCourse> activityCourses = (List<ActivityCourse>) readObjectFromFile(getBackupDir() + "/activitycourse");
			if (courses != null && courses.size() != 0) {
				if (gameCourses != null && gameCourses.size() != 0) {
					List<GameCourse> subGameCourses;
					// For each course, children whose getCourseId equals its getId are collected
					// into a fresh list, and null entries are skipped. For example, game courses
					// with course ids 5, 5 and 7 give course 5 two children and course 7 one.
					for (int i = 0; i < courses.size(); i++) {
						subGameCourses = new ArrayList<GameCourse>();
						for (int j = 0; j < gameCourses.size(); j++) {
							if (gameCourses.get(j) != null && gameCourses.get(j).getCourseId() == courses.get(i).getId()) {
								subGameCourses.add(gameCourses.get(j));
							}
						}
						// A course with no matching children still gets an empty list set.
						courses.get(i).setGameCourses(subGameCourses);
					}
				}
				if (activityCourses != null && activityCourses.size() != 0) {
					List<ActivityCourse> subActivityCourses;
					for (int i = 0; i < courses.size(); i++) {
						subActivityCourses = new ArrayList<ActivityCourse>();
						for (int j = 0; j < activityCourses.size(); j++) {
							if (activityCourses.get(j) != null && activityCourses.get(j).getCourseId() == courses.get(i).getId()) {
								subActivityCourses.add(activityCourses.get(j));
							}
						}
						courses.get(i).setActivityCourses(subActivityCourses);
					}
				}
				// Courses are saved one by one; an exception midway leaves the earlier ones saved.
				for (int i = 0; i < courses.size(); i++) {
					CourseDao.saveCourse(courses.get(i));
				}
			}
		} catch (Exception e) {}
	}

	public static void restoreEvaluationInfo() {
		try {
			List<EvaluationInfo> evaluationInfos = (List<EvaluationInfo>) readObjectFromFile(getBackupDir() + "/evaluationinfo");
			if(evaluationInfos != null && evaluationInfos.size() != 0) {
				EvaluationInfoDao.saveEvaluationInfos(evaluationInfos);
			}
		} catch (Exception e) {}
	}

	private static void writeObjectToFile(String suffixPath, Object object) {
		FileOutputStream out = null;
		ObjectOutputStream objOut = null;

		// Only the last directory level is created and the result is unchecked, so a failure shows
		// up as FileNotFoundException below.
		File dir = new File(getBackupDir());
		if (!dir.exists()) {
			dir.mkdir();
		}

		String dest = getBackupDir() + suffixPath;
		File file = new File(dest);
		// The old file is removed first, so a failed write leaves no backup of that type.
		if (file.exists()) {
			file.delete();
		}

		try {
			out = new FileOutputStream(file);
			objOut = new ObjectOutputStream(out);
			objOut.writeObject(object);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (objOut != null) {
					objOut.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private static Object readObjectFromFile(String path) {
		Object temp = null;
		File file = new File(path);
		FileInputStream in = null;
		ObjectInputStream objIn = null;
		try {
			in = new FileInputStream(file);
			// resolveClass rejects names outside the four allowed prefixes with
			// InvalidClassException, which is caught below as an IOException, so the method
			// returns null.
			objIn = new ObjectInputStream(in) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					String name = desc.getName();
					if (!name.startsWith("java.lang.") && !name.startsWith("java.util.")
							&& !name.startsWith("com.tm.me.dao.") && !name.startsWith("[")) {
						throw new InvalidClassException(name, "class not allowed");
					}
					return super.resolveClass(desc);
				}
			};
			temp = objIn.readObject();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} finally {
			try {
				if (objIn != null) {
					objIn.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return temp;
	}

	public static String getGamePoolDir() {
		File dir =
				new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "");
		if (!dir.exists()) {
			if (!dir.mkdirs()) {
				AppLog.e("cannot create game pool dir");
				return "";
			}
		}
		return dir.getAbsolutePath();
	}
}
