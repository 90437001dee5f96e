package standin.server;

/** The areas whose paths the stand-in server answers; each area registers its handlers. */
final class Areas {
    private Areas() {}

    static void registerAll(StandInServer server) {
        DeviceArea.register(server);
        SocketArea.register(server);
        BffArea.register(server);
        AccountsArea.register(server);
        TrackArea.register(server);
        RiskArea.register(server);
        UpdateArea.register(server);
        PayArea.register(server);
        ScanArea.register(server);
        ShareArea.register(server);
        OssArea.register(server);
        DiagnosisArea.register(server);
    }
}
