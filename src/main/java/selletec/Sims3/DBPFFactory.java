package selletec.Sims3;

import selletec.Sims3.Sims3Files.DCCache;
import selletec.Sims3.Sims3Files.PNG;
import selletec.Sims3.Sims3Files.UnknownDBPFEntry;

public class DBPFFactory
{
        public static boolean IsImage(int typeId)
        {
            switch(typeId)
            {
                case -666665017:
                case -51726757:
                case 92316340:
                case 92316341:
                case 92316342:
                case 92316365:
                case 92316366:
                case 92316367:
                case 92920900:
                case 92920901:
                case 92920902:
                case 95516312:
                case 95516313:
                case 95516314:
                case 95532324:
                case 95532325:
                case 95532326:
                case 643032008:
                case 643032009:
                case 643032010:
                case 759334128:
                case 759334129:
                case 759334130:
                case 779470693:
                case 796721156:
                case 1047906150:
                case 1575607200:
                case 1575607201:
                case 1575607202:
                case 1651466445:
                case 1802339197:
                case 1802339198:
                case 1802339199:
                    return true;
            }
            return false;
        }
        public static boolean IsXML(int typeId)
        {
            switch(typeId)
            {
                case 39620774:
                case 39622070:
                case 39769844:
                case 53690476:
                case 55242443:
                case 72016144:
                    return true;
            }
            return false;
        }
        public static DBPFEntry GetInstance(int typeId)
        {
           switch (typeId)
           {
              case -666665017:
              case -51726757:
              case 92316340:
              case 92316341:
              case 92316342:
              case 92316365:
              case 92316366:
              case 92316367:
              case 92920900:
              case 92920901:
              case 92920902:
              case 95516312:
              case 95516313:
              case 95516314:
              case 95532324:
              case 95532325:
              case 95532326:
              case 643032008:
              case 643032009:
              case 643032010:
              case 759334128:
              case 759334129:
              case 759334130:
              case 779470693:
              case 796721156:
              case 1047906150:
              case 1575607200:
              case 1575607201:
              case 1575607202:
              case 1651466445:
              case 1802339197:
              case 1802339198:
              case 1802339199:
                  return new PNG(typeId);
              case 1987244229:
                    return new DCCache();
              default:
                    return new UnknownDBPFEntry(typeId);
           }
        }
}
