/*
 * Builds one session over a single SQLiteDatabase that holds a DAO for each of five entity types:
 * lessons, letters, users, scores and recordings. The constructor copies each DAO's configuration
 * from the map it is given, gives each copy its own identity scope of the requested type, builds
 * the DAO against this session and registers it under its entity class.
 */
package com.cylaren.quraniqaida.db;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Session holding all DAOs.
*/
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig lessonDaoConfig;
    private final DaoConfig lettersDaoConfig;
    private final DaoConfig usersDaoConfig;
    private final DaoConfig scoreDaoConfig;
    private final DaoConfig recordingsDaoConfig;

    private final LessonDao lessonDao;
    private final LettersDao lettersDao;
    private final UsersDao usersDao;
    private final ScoreDao scoreDao;
    private final RecordingsDao recordingsDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned so that this session's identity scope is its own and not shared
        // with other sessions built from the same map.
        lessonDaoConfig = daoConfigMap.get(LessonDao.class).clone();
        lessonDaoConfig.initIdentityScope(type);

        lettersDaoConfig = daoConfigMap.get(LettersDao.class).clone();
        lettersDaoConfig.initIdentityScope(type);

        usersDaoConfig = daoConfigMap.get(UsersDao.class).clone();
        usersDaoConfig.initIdentityScope(type);

        scoreDaoConfig = daoConfigMap.get(ScoreDao.class).clone();
        scoreDaoConfig.initIdentityScope(type);

        recordingsDaoConfig = daoConfigMap.get(RecordingsDao.class).clone();
        recordingsDaoConfig.initIdentityScope(type);

        // Each DAO gets this session, so entities it loads can reach the other DAOs through it.
        lessonDao = new LessonDao(lessonDaoConfig, this);
        lettersDao = new LettersDao(lettersDaoConfig, this);
        usersDao = new UsersDao(usersDaoConfig, this);
        scoreDao = new ScoreDao(scoreDaoConfig, this);
        recordingsDao = new RecordingsDao(recordingsDaoConfig, this);

        // Registration maps each entity class to its DAO, so the session's generic insert, update
        // and load calls can find the right DAO for an object.
        registerDao(Lesson.class, lessonDao);
        registerDao(Letters.class, lettersDao);
        registerDao(Users.class, usersDao);
        registerDao(Score.class, scoreDao);
        registerDao(Recordings.class, recordingsDao);
    }
    
    /**
     * Empties the cached entities of all five identity scopes, so the next load reads rows from
     * the database and not from memory.
     */
    public void clear() {
        lessonDaoConfig.getIdentityScope().clear();
        lettersDaoConfig.getIdentityScope().clear();
        usersDaoConfig.getIdentityScope().clear();
        scoreDaoConfig.getIdentityScope().clear();
        recordingsDaoConfig.getIdentityScope().clear();
    }

    public LessonDao getLessonDao() {
        return lessonDao;
    }

    public LettersDao getLettersDao() {
        return lettersDao;
    }

    public UsersDao getUsersDao() {
        return usersDao;
    }

    public ScoreDao getScoreDao() {
        return scoreDao;
    }

    public RecordingsDao getRecordingsDao() {
        return recordingsDao;
    }

}
