/*
 * Application subclass whose onCreate only runs the platform's default startup.
 */
package kr.co.melrario.base

import android.app.Application

/**
 * Application 클래스는 Android 시스템에서 생성하는 객체 중 가장 먼저 생성되는 클래스로,
 * 모든 Activity와 Service 전체에서 접근이 가능하다.
 */
class BaseApplication : Application(){

    override fun onCreate() {
        super.onCreate()

    }

}
