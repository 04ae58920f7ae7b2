package app.manager.io;

public class Constants$Actions {
}
